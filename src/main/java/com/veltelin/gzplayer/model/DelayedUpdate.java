package com.veltelin.gzplayer.model;

import android.app.Activity;
import android.widget.ImageView;

import com.veltelin.gzplayer.R;

/**
 * Ends the moment after a user's pause when the button offers stop: if the player is still in the
 * state it was in then, and the button still offers stop, it offers play again.
 */
class DelayedUpdate implements Runnable {
    final YTPlayerUI ui;

    private final long stateTime;
    private final ImageView button;
    private final Activity activity;

    DelayedUpdate(final YTPlayerUI ui, final long stateTime, final ImageView button, final Activity activity) {
        this.ui = ui;
        this.stateTime = stateTime;
        this.button = button;
        this.activity = activity;
    }

    @Override
    public void run() {
        if ((activity == ui.getActivity()) && (stateTime == ui.player.getStateTime())
                && (ButtonTag.STOP == button.getTag())) {
            button.setImageResource(R.drawable.ic_media_play);
            button.setTag(ButtonTag.START);
        }
    }
}
