/*
 * Click handler that calls PlaylistActivity.playAllMusics with the clicked view.
 */
package com.veltelin.gzplayer;

import android.view.View;

class PlaylistPlayClickListener implements View.OnClickListener {
    final PlaylistActivity activity;

    PlaylistPlayClickListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.playAllMusics(view);
    }

}
