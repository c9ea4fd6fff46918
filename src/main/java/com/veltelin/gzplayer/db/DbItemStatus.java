package com.veltelin.gzplayer.db;

/**
 * Outcome of adding an item to a playlist.
 */
public enum DbItemStatus {
    NO_ERR, DUPLICATED, DB_ERR
}
