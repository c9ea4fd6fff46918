/*
 * Finishes setup once the service's media player is prepared. It attaches a buffering listener,
 * marks the player prepared, tells the view, enables the controls and starts playback.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.media.MediaPlayer;

import java.util.Locale;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final PlayerFow player;
    private final String url;

    PlayerPreparedListener(final PlayerFow player, String url) {
        this.player = player;
        this.url = url;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
        // Width and height are zero when there is no video track or its size is unknown. In that
        // case the view is not redrawn.
        if (mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0) {
            this.player.playerView.invalidate();
        }
        this.player.isPlayerPrepared = true;
        this.player.playerView.onMediaPrepared();
        this.player.playerView.setControlsEnabled(true);
        // For RTSP URLs the indicator stays up, and the buffering listener hides it at 100
        // percent. For other non-null URLs it is hidden right away.
        if (url != null && !url.toLowerCase(Locale.ENGLISH).startsWith("rtsp")) {
            this.player.playerView.showBuffering(false);
        }
        this.player.player.start();
    }
}
