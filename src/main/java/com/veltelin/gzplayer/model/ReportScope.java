/*
 * Scopes a Describable can be asked to describe; FULL is the only one.
 */
package com.veltelin.gzplayer.model;

public enum ReportScope {
    FULL,
}
