/*
 * Runs the activity's merge from the chosen file on the background side. When it finishes it
 * either reloads the playlist list or shows an error.
 */
package com.veltelin.gzplayer;

import com.veltelin.gzplayer.util.DialogUtils;

import java.io.File;

class MergeDbTask extends BackgroundJob {
    final MergeDbConfirmListener confirm;

    private final File file;

    MergeDbTask(MergeDbConfirmListener confirm, File file) {
        this.confirm = confirm;
        this.file = file;
    }

    @Override
    public ResultCode runInBackground(BackgroundTask task) {
        return confirm.activity.mergeFromFile(file);
    }

    @Override
    public void onFinished(BackgroundTask task, ResultCode code) {
        // Only a successful merge reloads the list, and that reload runs as its own spinner task.
        // Any other code is shown through its message resource.
        if (ResultCode.NO_ERR == code) {
            confirm.activity.getPlaylistAdapter().reloadWithProgress();
        } else {
            DialogUtils.showError(confirm.activity, code.getMessageId());
        }
    }

}
