/*
 * Handles the import confirmation dialog by checking that the chosen file is readable and then
 * running ImportDbTask under a spinner with the importing message. Cancelling does nothing.
 */
package com.veltelin.gzplayer;

import android.app.Dialog;

import com.veltelin.gzplayer.util.ConfirmDialogCallback;
import com.veltelin.gzplayer.util.DialogUtils;

import java.io.File;

class ImportDbConfirmListener implements ConfirmDialogCallback {
    final PlaylistActivity activity;

    private final File file;

    ImportDbConfirmListener(PlaylistActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // The file must already be readable here. A missing file fails canRead and is reported
        // with the same access error as an unwritable export file.
        if (!file.canRead()) {
            DialogUtils.showError(activity, R.string.msg_fail_access_exdb);
            return;
        }

        ImportDbTask task = new ImportDbTask(this, file);
        BackgroundTask backTask =
                new BackgroundTask(activity, task, ProgressStyle.SPIN, R.string.importing_db);

        backTask.start();
    }

    @Override
    public void onCancel(Dialog dialog) {
    }

}
