/*
 * Receives a playlist choice made in a selection dialog. onItemSelected calls copyPlaylist with
 * the chosen id and the long-pressed row's id, and index selections are ignored.
 */
package com.veltelin.gzplayer;

import android.widget.AdapterView;

import com.veltelin.gzplayer.util.ItemSelectCallback;

class PlaylistItemSelectListener implements ItemSelectCallback {
    final PlaylistActivity activity;

    private final AdapterView.AdapterContextMenuInfo info;

    PlaylistItemSelectListener(PlaylistActivity activity, AdapterView.AdapterContextMenuInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onIndexSelected(int index, Object object) {
    }

    @Override
    public void onItemSelected(long id, Object object) {
        activity.copyPlaylist(id, info.id);
    }

}
