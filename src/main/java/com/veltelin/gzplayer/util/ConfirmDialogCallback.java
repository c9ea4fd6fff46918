/*
 * Receives which way a two-button confirm dialog was closed.
 */
package com.veltelin.gzplayer.util;

import android.app.Dialog;

public interface ConfirmDialogCallback {
    void onConfirm(Dialog dialog);

    void onCancel(Dialog dialog);
}
