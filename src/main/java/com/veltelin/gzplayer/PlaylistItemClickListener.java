/*
 * Passes a list item click, with its view, position and row id, straight to
 * PlaylistActivity.playPlaylistItem.
 */
package com.veltelin.gzplayer;

import android.view.View;
import android.widget.AdapterView;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final PlaylistActivity activity;

    PlaylistItemClickListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.playPlaylistItem(view, position, id);
    }

}
