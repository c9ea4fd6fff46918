/*
 * Keeps one notification, created through a single lazily made instance that posts or removes it
 * under a fixed id. Each call to show replaces the previous notification instead of adding
 * another, and cancel removes it.
 */
package com.veltelin.gzplayer.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.veltelin.gzplayer.PlaylistActivity;
import com.veltelin.gzplayer.R;
import com.veltelin.gzplayer.util.AppUtils;

/**
 * The in-app player's notification: the playing title, with an icon for its state; a tap opens the
 * app's main screen.
 */
class NotiManager {
    private static final int NOTIFICATION_ID = 1;
    /**
     * Indexed by NotiState ordinal, so the order must follow BASE, STOP, START, PAUSE, ALERT; a
     * state added without an icon here would index past the end.
     */
    private static final int[] ICONS = { R.drawable.noti_base_up, R.drawable.ic_media_stop, R.drawable.ic_media_play,
            R.drawable.ic_media_pause, android.R.drawable.stat_notify_error };

    private static NotiManager instance = null;

    static synchronized NotiManager getInstance() {
        if (null == instance) {
            instance = new NotiManager();
        }
        return instance;
    }

    private static NotificationManager getManager() {
        return (NotificationManager) AppUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    void show(final NotiState state, final String title) {
        final Context context = AppUtils.getContext();
        final Intent intent = new Intent(context, PlaylistActivity.class);
        // The application context is not an activity, so starting one from it needs a new task;
        // single top reuses the screen when it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Only the PAUSE state makes the notification ongoing, so in that state the user cannot
        // swipe it away.
        final Notification notification = new Notification.Builder(context).setSmallIcon(ICONS[state.ordinal()])
                .setContentTitle(title).setContentText(context.getText(R.string.app_name))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, 0)).setOngoing(NotiState.PAUSE == state)
                .build();
        // The same id each time, so this replaces whatever notification was shown before.
        getManager().notify(NOTIFICATION_ID, notification);
    }

    void cancel() {
        getManager().cancel(NOTIFICATION_ID);
    }
}
