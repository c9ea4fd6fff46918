package com.veltelin.gzplayer.floatingpopup;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Hands the activity's playlist to the bound player service, starts playback (unless the activity
 * only returns to the player), then closes the activity.
 */
class PlayerActivityServiceConnection implements ServiceConnection {
    final PlayerFowActvity activity;

    PlayerActivityServiceConnection(final PlayerFowActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.service = ((PlayerBinder) service).getPlayer();
        this.activity.service.setHolderActivity(this.activity);
        // The service gets the activity's own list reference, and errorCount is reset so the new
        // playlist gets the full error budget.
        this.activity.service.currentIndex = this.activity.currentIndex;
        this.activity.service.videos = this.activity.videos;
        this.activity.service.errorCount = 0;
        // A return to the player (CALLER_CLASS 1) leaves running playback as is. Otherwise a cached
        // stream URL is used, or the URL is resolved first.
        if (this.activity.callerClass != 1 || !this.activity.service.isPlayingNow()) {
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
