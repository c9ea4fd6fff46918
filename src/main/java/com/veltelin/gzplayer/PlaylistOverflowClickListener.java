/*
 * Click handler that shows PlaylistActivity's options menu and passes it the clicked view.
 */
package com.veltelin.gzplayer;

import android.view.View;

class PlaylistOverflowClickListener implements View.OnClickListener {
    final PlaylistActivity activity;

    PlaylistOverflowClickListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showOptionsMenu(view);
    }

}
