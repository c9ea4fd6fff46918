/*
 * On a playback error in FullScreenActivity, goes back to the player. Returning true marks the
 * error as handled, so no completion callback follows.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.media.MediaPlayer;

class FullScreenErrorListener implements MediaPlayer.OnErrorListener {
    final FullScreenActivity activity;

    FullScreenErrorListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.activity.returnToPlayer();
        return(true);
    }
}
