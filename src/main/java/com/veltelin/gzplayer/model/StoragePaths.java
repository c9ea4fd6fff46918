package com.veltelin.gzplayer.model;

import android.os.Environment;

import com.veltelin.gzplayer.util.AppUtils;

import java.io.File;

public class StoragePaths {
    /**
     * Where the database is exported to, and imported and merged from.
     */
    public static final String DB_BACKUP_PATH = new File(Environment.getExternalStorageDirectory(), "gzplayer/backup.db")
            .getAbsolutePath();

    /**
     * A folder that exists and that other apps can read, for files handed to them.
     */
    public static final String CACHE_DIR = AppUtils.getContext().getExternalCacheDir().getAbsolutePath();
}
