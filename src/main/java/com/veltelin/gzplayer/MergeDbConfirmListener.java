/*
 * Handles the merge confirmation dialog by checking that the chosen file is readable and then
 * running MergeDbTask under a spinner with the merging message. Cancelling does nothing.
 */
package com.veltelin.gzplayer;

import android.app.Dialog;

import com.veltelin.gzplayer.util.ConfirmDialogCallback;
import com.veltelin.gzplayer.util.DialogUtils;

import java.io.File;

class MergeDbConfirmListener implements ConfirmDialogCallback {
    final PlaylistActivity activity;

    private final File file;

    MergeDbConfirmListener(PlaylistActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // The file must already be readable. A missing file fails canRead and is reported with the
        // same access error that import uses.
        if (!file.canRead()) {
            DialogUtils.showError(activity, R.string.msg_fail_access_exdb);
            return;
        }

        MergeDbTask task = new MergeDbTask(this, file);
        BackgroundTask backTask =
                new BackgroundTask(activity, task, ProgressStyle.SPIN, R.string.merging_db);

        backTask.start();
    }

    @Override
    public void onCancel(Dialog dialog) {
    }

}
