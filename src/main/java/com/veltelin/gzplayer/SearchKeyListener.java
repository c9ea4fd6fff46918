/*
 * Dialog key filter tied to a BackgroundTask that keeps the search key from getting default dialog
 * handling. Every other key returns false and passes through.
 */
package com.veltelin.gzplayer;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {
    final BackgroundTask task;

    SearchKeyListener(BackgroundTask task) {
        this.task = task;
    }

    // Consumes the first press of the search key.
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Auto-repeat events have a repeat count above zero, so they return false and are not
        // consumed.
        return KeyEvent.KEYCODE_SEARCH == keyCode && event.getRepeatCount() == 0;
    }

}
