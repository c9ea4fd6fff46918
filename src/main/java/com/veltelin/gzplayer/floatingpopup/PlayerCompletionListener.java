package com.veltelin.gzplayer.floatingpopup;

import android.content.Intent;
import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayerFow player;

    PlayerCompletionListener(final PlayerFow service) {
        this.player = service;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // COMPLETE is broadcast before any playlist step, so receivers hear about it whatever
        // happens next.
        this.player.broadcastManager.sendBroadcast((new Intent("com.veltelin.gzplayer.COMPLETE")));
        // The list goes on with the next video unless the stopped flag is set.
        if (!this.player.stopped) {
            this.player.playNext();
        }
        this.player.resumePlayback();
        this.player.stopPlayback();
    }
}
