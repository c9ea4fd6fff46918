package com.veltelin.gzplayer.model;

/**
 * Implemented by objects that can describe themselves.
 */
public interface Describable {
    /**
     * @param scope is the scope of description.
     */
    String describe(ReportScope scope);
}
