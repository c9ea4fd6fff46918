/*
 * Turns a sleep-timer menu choice into a duration in milliseconds and passes it to the player's
 * setAutoStop. Both the off entry and any unknown id give 0.
 */
package com.veltelin.gzplayer;

import com.veltelin.gzplayer.util.AppUtils;
import com.veltelin.gzplayer.util.MenuSelectCallback;

class SleepTimerListener implements MenuSelectCallback {
    final PlaylistActivity activity;

    SleepTimerListener(PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(int index, int id) {
        long millis = 0;
        switch (id) {
        case R.string.off:
            millis = 0;
            break;

        case R.string.time10m:
            // 10 × 60 × 1000 = 600000 ms. The largest entry, 2 h, is 7200000 ms, so every product
            // fits in int before it widens to long.
            millis = 10 * 60 * 1000;
            break;

        case R.string.time20m:
            millis = 20 * 60 * 1000;
            break;

        case R.string.time30m:
            millis = 30 * 60 * 1000;
            break;

        case R.string.time1h:
            millis = 60 * 60 * 1000;
            break;

        case R.string.time2h:
            millis = 2 * 60 * 60 * 1000;
            break;

        // An unexpected id trips the assertion and leaves the duration at 0.
        default:
            millis = 0;
            AppUtils.assertTrue(false);
            break;
        }

        if (0 <= millis) {
            activity.player.setAutoStop(millis);
        } else {
            activity.player.cancelAutoStop();
        }
    }

}
