package com.veltelin.gzplayer;

import android.view.View;
import android.widget.AdapterView;

/**
 * The search button searches; a tap on a video found plays from it.
 */
class YTSearchListener implements View.OnClickListener, AdapterView.OnItemClickListener {
    final YTVideoSearchAuthorActivity activity;

    YTSearchListener(final YTVideoSearchAuthorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.search();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        activity.play(position);
    }
}
