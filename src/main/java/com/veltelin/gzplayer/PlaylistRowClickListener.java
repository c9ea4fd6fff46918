/*
 * Reports the clicked row's position to PlaylistActivity.onNavigationSelected. The view and the
 * row id are not used.
 */
package com.veltelin.gzplayer;

import android.view.View;
import android.widget.AdapterView;

class PlaylistRowClickListener implements AdapterView.OnItemClickListener {
    final PlaylistActivity activity;

    PlaylistRowClickListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onNavigationSelected(position);
    }

}
