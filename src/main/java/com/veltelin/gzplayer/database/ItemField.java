/*
 * Columns of the playlist table, one per constant; MediaDatabase.createTable writes each as its
 * name, type and constraints, in declaration order, into the create statement.
 */
package com.veltelin.gzplayer.database;

/**
 * Fields of the playlist table; SIZE counts the playlist's items.
 */
public enum ItemField implements Column {
    ID("_id", "integer", "primary key autoincrement"),
    TITLE("title", "text", ""),
    /**
     * Playlists are inserted without a size, so they start at 0, and each added reference raises
     * it by one.
     */
    SIZE("size", "integer", "default 0"),
    THUMBNAIL("thumbnail", "blob", "");

    private final String name;
    private final String type;
    private final String constraints;

    ItemField(final String name, final String type, final String constraints) {
        this.name = name;
        this.type = type;
        this.constraints = constraints;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getConstraints() {
        return constraints;
    }

    @Override
    public String getReferences() {
        // Null makes createTable add no references clause.
        return null;
    }
}
