/*
 * Click handler that opens search on PlaylistActivity and passes it the clicked view.
 */
package com.veltelin.gzplayer;

import android.view.View;

class PlaylistMenuClickListener implements View.OnClickListener {
    final PlaylistActivity activity;

    PlaylistMenuClickListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openSearch(view);
    }

}
