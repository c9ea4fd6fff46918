package com.veltelin.gzplayer.database;

/**
 * A column of a table: MediaDatabase builds each table's schema from its columns.
 */
public interface Column {
    String getName();

    String getType();

    String getConstraints();

    /**
     * The table(column) the column refers to, or null.
     */
    String getReferences();
}
