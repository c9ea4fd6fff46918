/*
 * Keeps PlayerFowIntentActvity in step with the player service's broadcasts. An update sets bound
 * and copies the current index and stream URL into the activity's list. Next and previous move the
 * index, and previous also clears bound. A max-error broadcast stops the service and closes the
 * activity. Completion and single errors leave the activity unchanged.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlayerIntentActivityReceiver extends BroadcastReceiver {
    final PlayerFowIntentActvity activity;

    PlayerIntentActivityReceiver(final PlayerFowIntentActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.veltelin.gzplayer.UPDATE")) {
            this.activity.bound = true;
            if (intent.getExtras() != null) {
                // The index is read first so the URL lands on the matching list entry. A missing
                // index key reads as 0 under Bundle.getInt.
                this.activity.currentIndex = intent.getExtras().getInt("CURRENT_VIDEO_INDEX");
                this.activity.videos.get(this.activity.currentIndex).setStreamUrl(intent.getExtras().getString("CURRENT_VIDEO_URL"));
            }
        } else if (intent.getAction().equals("com.veltelin.gzplayer.COMPLETE")) {
            // completion needs no action here
        } else if (intent.getAction().equals("com.veltelin.gzplayer.ACTION_NEXT")) {
            this.activity.currentIndex = intent.getExtras().getInt("CURRENT_VIDEO_INDEX");
        } else if (intent.getAction().equals("com.veltelin.gzplayer.ACTION_PREV")) {
            this.activity.currentIndex = intent.getExtras().getInt("CURRENT_VIDEO_INDEX");
            this.activity.bound = false;
        } else if (intent.getAction().equals("com.veltelin.gzplayer.ACTION_MAX_ERROR")) {
            this.activity.stopService(new Intent(this.activity.getApplicationContext(), PlayerFow.class));
            this.activity.finish();
        } else if (intent.getAction().equals("com.veltelin.gzplayer.ACTION_ERROR")) {
            // single errors are ignored here
        }
    }
}
