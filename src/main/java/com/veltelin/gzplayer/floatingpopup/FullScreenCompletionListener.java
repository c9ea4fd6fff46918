package com.veltelin.gzplayer.floatingpopup;

import android.media.MediaPlayer;

/**
 * When a full-screen video finishes, moves on one index and returns to the player.
 */
class FullScreenCompletionListener implements MediaPlayer.OnCompletionListener {
    final FullScreenActivity activity;

    FullScreenCompletionListener(final FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer play) {
        this.activity.currentIndex++;
        // When the index passes the last video it resets to 0. For example, with 4 videos, 3 goes
        // to 4 and then to 0.
        if (this.activity.currentIndex >= this.activity.videos.size()) {
            this.activity.currentIndex = 0;
        }
        this.activity.returnToPlayer();
    }
}
