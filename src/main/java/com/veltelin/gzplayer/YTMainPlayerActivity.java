package com.veltelin.gzplayer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.veltelin.gzplayer.floatingpopup.PlayerFow;
import com.veltelin.gzplayer.floatingpopup.PlayerFowActvity;
import com.veltelin.gzplayer.floatingpopup.VideoSelectWindow;
import com.veltelin.gzplayer.util.AppUtils;

/**
 * What the video select window shares with the floating player: the window shown, a video waiting
 * to be played, and the player's controller.
 */
public final class YTMainPlayerActivity {
    public static VideoSelectWindow videoSelectWindow = null;
    public static String pendingVideoId = null;
    public static final PlayerController playerController = new PlayerController();

    private YTMainPlayerActivity() {
    }

    /**
     * Drives the floating player (PlayerFow and its activity) from outside it.
     */
    public static final class PlayerController {
        /** Closes the floating player. */
        public void close() {
            final Context context = AppUtils.getContext();
            context.stopService(new Intent(context, PlayerFow.class));
        }

        /** Plays the video with this YouTube id in the floating player. */
        public void selectVideo(final String id) {
            final Context context = AppUtils.getContext();
            context.startActivity(new Intent(context, PlayerFowActvity.class)
                    .setData(Uri.parse("https://youtu.be/" + id)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
