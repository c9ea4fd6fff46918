/*
 * Once the full-screen video is prepared, hides the activity's progress indicator and starts its
 * video view. Playback therefore begins only after preparation.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.media.MediaPlayer;

class FullScreenPreparedListener implements MediaPlayer.OnPreparedListener {
    final FullScreenActivity activity;

    FullScreenPreparedListener(final FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.activity.setProgressVisible(false);
        this.activity.videoView.start();
    }
}
