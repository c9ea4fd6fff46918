package com.veltelin.gzplayer.floatingpopup;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Same handoff as PlayerActivityServiceConnection, for PlayerFowIntentActvity. It passes the
 * playlist to the service, starts playback, then closes.
 */
class PlayerIntentActivityServiceConnection implements ServiceConnection {
    final PlayerFowIntentActvity activity;

    PlayerIntentActivityServiceConnection(final PlayerFowIntentActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.service = ((PlayerBinder) service).getPlayer();
        this.activity.service.setHolderActivity(this.activity);
        // The list reference is shared with the service, and errorCount is reset so the new
        // playlist gets the full error budget. Without a link or a list there is nothing to hand
        // over: the service keeps its own list and plays nothing new.
        if (!this.activity.videos.isEmpty()) {
            this.activity.service.currentIndex = this.activity.currentIndex;
            this.activity.service.videos = this.activity.videos;
        }
        this.activity.service.errorCount = 0;
        // Running playback is left alone on a return (CALLER_CLASS 1). Otherwise the cached stream
        // URL is played, or the URL is resolved first.
        if (!this.activity.videos.isEmpty() && (this.activity.callerClass != 1 || !this.activity.service.isPlayingNow())) {
            if (this.activity.service.videos.get(this.activity.service.currentIndex).getStreamUrl() != null) {
                this.activity.service.playUrl(this.activity.service.videos.get(this.activity.service.currentIndex).getStreamUrl());
            } else {
                this.activity.service.resolveStreamUrl(this.activity.service.currentIndex);
            }
        }
        // The activity closes right after the handoff; bound is set afterwards.
        this.activity.finish();
        this.activity.bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.activity.service = null;
    }
}
