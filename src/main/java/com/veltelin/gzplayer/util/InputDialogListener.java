/*
 * Forwards a click on an input dialog's button to a RenameDialogCallback, together with the dialog
 * and its input field.
 */
package com.veltelin.gzplayer.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The buttons of an input dialog; both hand the input field to the callback.
 */
class InputDialogListener implements DialogInterface.OnClickListener {
    private final RenameDialogCallback callback;
    private final EditText input;

    InputDialogListener(final RenameDialogCallback callback, final EditText input) {
        this.callback = callback;
        this.input = input;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only the positive button confirms; the negative button and any other code go to
        // onCancel, which still receives the field.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            callback.onConfirm((Dialog) dialog, input);
        } else {
            callback.onCancel((Dialog) dialog, input);
        }
    }
}
