/*
 * Maps each style to the ProgressDialog constant that BackgroundTask passes to setProgressStyle.
 */
package com.veltelin.gzplayer;

import android.app.ProgressDialog;

/**
 * How BackgroundTask's dialog shows progress.
 */
public enum ProgressStyle {
    SPIN(ProgressDialog.STYLE_SPINNER);

    final int dialogStyle;

    ProgressStyle(final int dialogStyle) {
        this.dialogStyle = dialogStyle;
    }
}
