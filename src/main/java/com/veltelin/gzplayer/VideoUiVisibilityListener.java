/*
 * Tracks the system UI visibility flags on the video activity and shows the player controls again
 * once navigation is no longer hidden.
 */
package com.veltelin.gzplayer;

import android.view.View;

class VideoUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final VideoPlayerActivity activity;

    VideoUiVisibilityListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // XOR marks the flags that changed. If the old value had HIDE_NAVIGATION and the new value
        // is 0, the diff holds that bit, the test passes and the controls are shown. The new flags
        // are saved first for the next call.
        int diff = activity.uiVisibility ^ visibility;
        activity.uiVisibility = visibility;
        if (0 != (diff & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                && 0 == (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) {
            activity.setControlsVisible(true);
        }
    }

}
