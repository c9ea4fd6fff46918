package com.veltelin.gzplayer.model;

/**
 * A resource ResourceCache can keep: found again by its key, and cached only while valid.
 */
public interface CachedResource {
    String getKey();

    boolean isValid();
}
