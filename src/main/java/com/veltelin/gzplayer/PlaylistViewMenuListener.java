/*
 * Routes a view-menu choice to PlaylistActivity, opening either the video search or the playlist
 * search with the view the listener was built with.
 */
package com.veltelin.gzplayer;

import android.view.View;

import com.veltelin.gzplayer.util.AppUtils;
import com.veltelin.gzplayer.util.MenuSelectCallback;

class PlaylistViewMenuListener implements MenuSelectCallback {
    final PlaylistActivity activity;

    private final View view;

    PlaylistViewMenuListener(PlaylistActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onMenuItemSelected(int index, int id) {
        switch (id) {
        case R.string.videos_with_author:
            activity.openVideoSearch(view);
            break;

        case R.string.user_playlist:
            activity.openPlaylistSearch(view);
            break;

        // Any other id trips the assertion.
        default:
            AppUtils.assertTrue(false);
            break;
        }
    }

}
