/*
 * Writes a playlist to a file with the given exporter on the background side, then opens an email
 * with that file attached. A failed export deletes the file and turns the file status into a
 * ResultCode, which onFinished shows as an error instead of sending.
 */
package com.veltelin.gzplayer;

import android.widget.AdapterView;

import com.veltelin.gzplayer.database.ItemField;
import com.veltelin.gzplayer.database.MediaDatabase;
import com.veltelin.gzplayer.io.DbFileOperation;
import com.veltelin.gzplayer.io.DbFileStatus;
import com.veltelin.gzplayer.util.AppUtils;
import com.veltelin.gzplayer.util.DialogUtils;

import java.io.File;

class SharePlaylistTask extends BackgroundJob {
    final PlaylistActivity activity;

    private final AdapterView.AdapterContextMenuInfo info;
    private final File file;
    private final DbFileOperation exporter;

    SharePlaylistTask(PlaylistActivity activity, AdapterView.AdapterContextMenuInfo info, File file, DbFileOperation exporter) {
        this.activity = activity;
        this.info = info;
        this.file = file;
        this.exporter = exporter;
    }

    @Override
    public ResultCode runInBackground(BackgroundTask task) {
        ResultCode code = ResultCode.NO_ERR;
        DbFileStatus status = exporter.execute();
        if (DbFileStatus.NO_ERR != status) {
            // Removes whatever the failed export left, so no incomplete file stays on disk.
            file.delete();
            code = ResultCode.fromFileStatus(status);
        }
        return code;
    }

    @Override
    public void onFinished(BackgroundTask task, ResultCode code) {
        if (ResultCode.NO_ERR != code) {
            DialogUtils.showError(activity, code.getMessageId());
            return;
        }
        // The title is read by the context-menu row id when the task finishes, not when the task
        // is created.
        String title = (String) MediaDatabase.getInstance().getPlaylistField(info.id, ItemField.TITLE);
        // For example, a subject string "Shared" and a title "Rock" give "Shared:Rock", with no
        // space after the colon.
        title = AppUtils.getString(R.string.share_pl_email_subject) + ":" + title;
        String text = AppUtils.getString(R.string.share_pl_email_text);
        AppUtils.sendEmail(activity, null, title, text, file);
    }

}
