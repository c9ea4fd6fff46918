package com.veltelin.gzplayer.model;

/**
 * Keeps the notification's title and state in step with the player, attached activity or not.
 */
class TitleListener implements YTPlayer.StateListener {
    final YTPlayerUI ui;

    TitleListener(final YTPlayerUI ui) {
        this.ui = ui;
    }

    @Override
    public void onStateChanged(final PlayerState oldState, final int oldSubstate, final PlayerState newState,
            final int newSubstate) {
        ui.updateNotification(oldState, oldSubstate, newState, newSubstate);
    }
}
