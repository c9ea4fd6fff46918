package com.veltelin.gzplayer.util;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * The buttons of a confirm dialog: the positive one confirms, the other cancels.
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private final ConfirmDialogCallback callback;

    ConfirmDialogListener(final ConfirmDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            callback.onConfirm((Dialog) dialog);
        } else {
            callback.onCancel((Dialog) dialog);
        }
    }
}
