/*
 * Exports one playlist as a database file. createExport only builds the operation. execute opens
 * or creates the file as SQLite, has MediaDatabase copy the playlist into it, closes it, and
 * reports the outcome as a DbFileStatus.
 */
package com.veltelin.gzplayer.transfer;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.veltelin.gzplayer.database.MediaDatabase;
import com.veltelin.gzplayer.io.DbFileOperation;
import com.veltelin.gzplayer.io.DbFileStatus;

import java.io.File;

/**
 * Writes one playlist with its items to a file, as a database that Merge reads back.
 */
public class PlaylistExporter implements DbFileOperation {
    private final File file;
    private final long playlistId;

    private PlaylistExporter(final File file, final long playlistId) {
        this.file = file;
        this.playlistId = playlistId;
    }

    public static DbFileOperation createExport(final File file, final long playlistId) {
        return new PlaylistExporter(file, playlistId);
    }

    @Override
    public DbFileStatus execute() {
        try {
            // An existing file at this path is opened rather than replaced.
            final SQLiteDatabase target = SQLiteDatabase.openOrCreateDatabase(file, null);
            try {
                MediaDatabase.getInstance().exportPlaylist(target, playlistId);
            } finally {
                // Runs even when the copy throws, so the file is never left open.
                target.close();
            }
            return DbFileStatus.NO_ERR;
        } catch (final SQLException e) {
            // Open failures land here too, since SQLiteException extends SQLException; other
            // exceptions propagate to the caller.
            return DbFileStatus.IO_ERR;
        }
    }
}
