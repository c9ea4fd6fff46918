/*
 * Opens MusicsActivity for the playlist at the given position, passing the id, title and thumbnail
 * bytes read from the adapter. The action value is not examined.
 */
package com.veltelin.gzplayer;

import android.content.Intent;

class PlaylistItemOpenListener implements PlaylistActionListener {
    final PlaylistActivity activity;

    PlaylistItemOpenListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int position, PlaylistAction action) {
        Intent i = new Intent(activity, MusicsActivity.class);
        PlaylistAdapter adapter = activity.getPlaylistAdapter();
        i.putExtra("playlistid", adapter.getItemId(position));
        i.putExtra("title", adapter.getTitle(position));
        i.putExtra("thumbnail", adapter.getThumbnail(position));
        activity.startActivity(i);
    }

}
