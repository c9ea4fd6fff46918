package com.veltelin.gzplayer.model;

import android.view.View;

/**
 * Acts on what the button shows: play, pause (marked as the user's) or stop.
 */
class PlayButtonListener implements View.OnClickListener {
    final YTPlayerUI ui;

    PlayButtonListener(final YTPlayerUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(final View view) {
        final ButtonTag tag = (ButtonTag) view.getTag();
        if (ButtonTag.START == tag) {
            ui.player.start();
        } else if (ButtonTag.PAUSE == tag) {
            view.setTag(ButtonTag.USER_PAUSE);
            ui.player.pause();
        } else if (ButtonTag.STOP == tag) {
            ui.player.stop();
        }
    }
}
