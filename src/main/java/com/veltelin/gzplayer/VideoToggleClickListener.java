/*
 * Flips the video player's controls between shown and hidden on each click, reading the current
 * state from the activity first.
 */
package com.veltelin.gzplayer;

import android.view.View;

class VideoToggleClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    VideoToggleClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setControlsVisible(!activity.isControlsVisible());
    }
}
