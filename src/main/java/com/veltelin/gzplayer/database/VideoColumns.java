/*
 * Enum of a video table's columns, each holding a name, SQL type, constraint text and a references
 * value, all read through the Column getters; the _id constraint text also declares videoid as a
 * foreign key to the media table's id column.
 */
package com.veltelin.gzplayer.database;

public enum VideoColumns implements Column {
    VIDEOID("videoid", "integer",
            null, ""),
    ID("_id", "integer",
            null, "primary key autoincrement, " +
            "FOREIGN KEY(videoid) REFERENCES " + MediaDatabase.getTableName() + "(" + ItemColumn.ID.getName() + ")");

    private final String name;
    private final String type;
    private final String constraints;
    private final String references;

    /**
     * References comes before constraints here, so each constant's fourth argument is its
     * constraint text.
     */
    private VideoColumns(final String name, final String type,
                        final String references, final String constraints) {
        this.name = name;
        this.type = type;
        this.constraints = constraints;
        this.references = references;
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
        return this.constraints;
    }

    @Override
    public String getReferences() {
        return this.references;
    }
}
