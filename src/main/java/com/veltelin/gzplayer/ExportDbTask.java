/*
 * Runs the activity's export to the chosen file on the background side and reports any failure
 * code as an error dialog when it finishes.
 */
package com.veltelin.gzplayer;

import com.veltelin.gzplayer.util.DialogUtils;

import java.io.File;

class ExportDbTask extends BackgroundJob {
    final ExportDbConfirmListener confirm;

    private final File file;

    ExportDbTask(ExportDbConfirmListener confirm, File file) {
        this.confirm = confirm;
        this.file = file;
    }

    @Override
    public ResultCode runInBackground(BackgroundTask task) {
        return confirm.activity.exportToFile(file);
    }

    @Override
    public void onFinished(BackgroundTask task, ResultCode code) {
        // Success shows nothing. Any other code is shown through its own message resource.
        if (ResultCode.NO_ERR != code) {
            DialogUtils.showError(confirm.activity, code.getMessageId());
        }
    }

}
