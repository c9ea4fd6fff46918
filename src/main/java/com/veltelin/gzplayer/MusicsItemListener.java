package com.veltelin.gzplayer;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a music plays the list from it; a long press opens its volume dialog.
 */
class MusicsItemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    final MusicsActivity activity;

    MusicsItemListener(final MusicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        activity.play(position);
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        activity.player.showVolumeDialog(activity.entries[position].title, activity.entries[position].id);
        return true;
    }
}
