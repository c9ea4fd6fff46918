/*
 * Click handler that hands the clicked view to VideoPlayerActivity.onVideoClick.
 */
package com.veltelin.gzplayer;

import android.view.View;

class VideoClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    VideoClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onVideoClick(view);
    }
}
