/*
 * Starts MusicsActivity from the playlist screen, putting MusicsActivity.ALL_MUSICS in the
 * playlistid extra where other callers put a real playlist id.
 */
package com.veltelin.gzplayer;

import android.content.Intent;
import android.view.View;

class AllMusicsClickListener implements View.OnClickListener {
    final PlaylistActivity activity;

    AllMusicsClickListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity, MusicsActivity.class);
        i.putExtra("playlistid", MusicsActivity.ALL_MUSICS);
        activity.startActivity(i);
    }

}
