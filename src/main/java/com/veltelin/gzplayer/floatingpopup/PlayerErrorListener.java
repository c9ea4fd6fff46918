/*
 * Decides how the player service recovers from a media error. With a network, each error counts
 * toward a limit. Below that limit, the first error on a video retries its fallback URL and a
 * repeat skips to the next video. At the limit, a max-error broadcast is sent. Without a network,
 * the holder activity is closed, an error notification is shown and the service stops.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.content.Intent;
import android.media.MediaPlayer;

import com.veltelin.gzplayer.util.ConnectivityChecker;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final PlayerFow player;

    PlayerErrorListener(final PlayerFow player) {
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (ConnectivityChecker.isNetworkAvailable(this.player)) {
            this.player.errorCount++;
            // The limit is the smaller of 20 and the list size. For example, 5 videos give a limit
            // of 5, so errors 1 to 4 retry or skip. A one-video list goes straight to the
            // max-error branch.
            int maxErrorNo = 20 > this.player.videos.size() ? this.player.videos.size() : 20;
            if (this.player.errorCount < maxErrorNo && this.player.videos.size() > 1) {
                // lastIndex remembers which video already had its fallback tried.
                if (this.player.lastIndex != this.player.currentIndex) {
                    this.player.lastIndex = this.player.currentIndex;
                    this.player.playUrl(this.player.videos.get(this.player.currentIndex).getFallbackUrl());
                } else {
                    this.player.broadcastManager.sendBroadcast((new Intent("com.veltelin.gzplayer.ACTION_ERROR")));
                    this.player.playNext();
                }
            } else {
                this.player.broadcastManager.sendBroadcast((new Intent("com.veltelin.gzplayer.ACTION_MAX_ERROR")));
            }
        } else {
            if (this.player.getHolderActivity() != null) {
                this.player.getHolderActivity().finish();
            }
            this.player.showErrorNotification();
            this.player.stopSelf();
        }
        return(true);
    }
}
