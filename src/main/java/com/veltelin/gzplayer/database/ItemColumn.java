package com.veltelin.gzplayer.database;

/**
 * Columns of the music item table; VIDEOID is the YouTube id, VOLUME the item's 0..100 volume and
 * PLAYTIME its length in milliseconds.
 */
public enum ItemColumn implements Column {
    ID("_id", "integer", "primary key autoincrement"),
    VIDEOID("videoid", "text", "unique not null"),
    TITLE("title", "text", ""),
    AUTHOR("author", "text", ""),
    VOLUME("volume", "integer", ""),
    PLAYTIME("playtime", "integer", "");

    private final String name;
    private final String type;
    private final String constraints;

    ItemColumn(final String name, final String type, final String constraints) {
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
        return null;
    }
}
