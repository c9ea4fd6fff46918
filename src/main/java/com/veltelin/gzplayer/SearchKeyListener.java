package com.veltelin.gzplayer;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {
    final BackgroundTask dialog;

    SearchKeyListener(BackgroundTask dialog) {
        this.dialog = dialog;
    }

    // Consumes the first press of the search key.
    @Override
    public boolean onKey(DialogInterface dialog_, int keyCode, KeyEvent event) {
        // Repeated search key events and all other keys return false, so they are not consumed.
        return KeyEvent.KEYCODE_SEARCH == keyCode && event.getRepeatCount() == 0;
    }

}
