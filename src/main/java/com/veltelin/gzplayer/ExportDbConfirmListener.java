/*
 * Handles the export confirmation dialog by checking the chosen file and then running ExportDbTask
 * under a spinner with the exporting message. Cancelling does nothing.
 */
package com.veltelin.gzplayer;

import android.app.Dialog;

import com.veltelin.gzplayer.util.ConfirmDialogCallback;
import com.veltelin.gzplayer.util.DialogUtils;

import java.io.File;

class ExportDbConfirmListener implements ConfirmDialogCallback {
    final PlaylistActivity activity;

    private final File file;

    ExportDbConfirmListener(PlaylistActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // A file that does not exist yet passes this check. Only an existing file that cannot be
        // written is rejected, and that happens before any background work starts.
        if (file.exists() && !file.canWrite()) {
            DialogUtils.showError(activity, R.string.msg_fail_access_exdb);
            return;
        }

        ExportDbTask task = new ExportDbTask(this, file);
        BackgroundTask backTask =
                new BackgroundTask(activity, task, ProgressStyle.SPIN, R.string.exporting_db);

        backTask.start();
    }

    @Override
    public void onCancel(Dialog dialog) {
    }

}
