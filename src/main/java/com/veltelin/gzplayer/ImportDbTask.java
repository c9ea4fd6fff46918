/*
 * Runs the activity's import from the chosen file on the background side. When it finishes it
 * either reloads the playlist list or shows an error.
 */
package com.veltelin.gzplayer;

import com.veltelin.gzplayer.util.DialogUtils;

import java.io.File;

class ImportDbTask extends BackgroundJob {
    final ImportDbConfirmListener confirm;

    private final File file;

    ImportDbTask(ImportDbConfirmListener confirm, File file) {
        this.confirm = confirm;
        this.file = file;
    }

    @Override
    public ResultCode runInBackground(BackgroundTask task) {
        return confirm.activity.importFromFile(file);
    }

    @Override
    public void onFinished(BackgroundTask task, ResultCode code) {
        // Only a successful import reloads the list, and that reload runs as its own background
        // task with a spinner. A failure shows the code's message instead.
        if (ResultCode.NO_ERR == code) {
            confirm.activity.getPlaylistAdapter().reloadWithProgress();
        } else {
            DialogUtils.showError(confirm.activity, code.getMessageId());
        }
    }

}
