package com.veltelin.gzplayer.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; every class holds one, tagged with its simple name.
 */
public class Logger {
    private final String tag;

    public Logger(final Class<?> owner) {
        tag = owner.getSimpleName();
    }

    public void w(final String msg, final Throwable e) {
        Log.w(tag, msg, e);
    }
}
