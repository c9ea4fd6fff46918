package com.veltelin.gzplayer.model;

/**
 * One music of a play queue; size is its play time in milliseconds.
 */
public class PlaylistEntry {
    public final String id;
    public final String title;
    public final String author;
    public final long volume;
    public final long size;

    PlaylistEntry(final String id, final String title, final String author, final long volume, final long size) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.volume = volume;
        this.size = size;
    }
}
