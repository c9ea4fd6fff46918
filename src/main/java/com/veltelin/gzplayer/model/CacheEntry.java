/*
 * Mutable holder for one untyped value that ResourceCache keeps under a key.
 */
package com.veltelin.gzplayer.model;

class CacheEntry {
    Object value;
}
