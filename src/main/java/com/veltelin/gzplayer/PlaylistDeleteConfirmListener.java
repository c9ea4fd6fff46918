/*
 * Completes the delete confirmation for a long-pressed playlist by deleting the row id held in the
 * context-menu info. Cancelling does nothing.
 */
package com.veltelin.gzplayer;

import android.app.Dialog;
import android.widget.AdapterView;

import com.veltelin.gzplayer.util.ConfirmDialogCallback;

class PlaylistDeleteConfirmListener implements ConfirmDialogCallback {
    final PlaylistActivity activity;

    private final AdapterView.AdapterContextMenuInfo info;

    PlaylistDeleteConfirmListener(PlaylistActivity activity, AdapterView.AdapterContextMenuInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // info.id is the adapter's row id for the long-pressed item, not its position.
        activity.deletePlaylist(info.id);
    }

    @Override
    public void onCancel(Dialog dialog) {
    }

}
