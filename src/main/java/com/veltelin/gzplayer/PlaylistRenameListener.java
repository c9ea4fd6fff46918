/*
 * When the rename dialog is confirmed, stores its text as the long-pressed playlist's title and
 * reloads the list. Cancelling changes nothing.
 */
package com.veltelin.gzplayer;

import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.EditText;

import com.veltelin.gzplayer.database.ItemField;
import com.veltelin.gzplayer.util.RenameDialogCallback;

class PlaylistRenameListener implements RenameDialogCallback {
    final PlaylistActivity activity;

    private final AdapterView.AdapterContextMenuInfo info;

    PlaylistRenameListener(PlaylistActivity activity, AdapterView.AdapterContextMenuInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onConfirm(Dialog dialog, EditText input) {
        String title = input.getText().toString();
        // The update runs on the calling thread. Only the list reload after it is moved to a
        // background task.
        activity.musicDatabase.updatePlaylistField(info.id, ItemField.TITLE, title);
        activity.getPlaylistAdapter().reloadWithProgress();
    }

    @Override
    public void onCancel(Dialog dialog, EditText input) {
    }

}
