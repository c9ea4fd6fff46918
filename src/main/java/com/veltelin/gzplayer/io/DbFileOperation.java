package com.veltelin.gzplayer.io;

/**
 * A database operation on a file, run off the UI thread.
 */
public interface DbFileOperation {
    DbFileStatus execute();
}
