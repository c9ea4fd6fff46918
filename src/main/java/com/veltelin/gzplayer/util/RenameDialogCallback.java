/*
 * Receives how an input dialog was closed, along with its text field for reading.
 */
package com.veltelin.gzplayer.util;

import android.app.Dialog;
import android.widget.EditText;

public interface RenameDialogCallback {
    void onConfirm(Dialog dialog, EditText input);

    void onCancel(Dialog dialog, EditText input);
}
