/*
 * Passes the media player's buffering percentage to the player view and hides the buffering
 * indicator once buffering reaches 100 percent.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.media.MediaPlayer;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    final PlayerPreparedListener parent;

    BufferingUpdateListener(PlayerPreparedListener parent) {
        this.parent = parent;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        this.parent.player.playerView.setBufferPercent(percent);
        int realPercent = percent;
        // The view gets the raw value, but out-of-range values are scaled by their magnitude
        // against Integer.MAX_VALUE. For example, MAX_VALUE gives (MAX-1)*100/MAX, which rounds to
        // 100.
        if (percent < 0 || percent > 100) {
            double maxPercent = Integer.MAX_VALUE;
            realPercent = (int) Math.round(((Math.abs(percent) - 1) * 100.0) / maxPercent);
        }
        if (realPercent == 100) {
            this.parent.player.playerView.showBuffering(false);
        }
    }
}
