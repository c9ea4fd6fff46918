package com.veltelin.gzplayer.model;

/**
 * Redraws the player bar's title, progress and button on each state change.
 */
class StatusListener implements YTPlayer.StateListener {
    final YTPlayerUI ui;

    StatusListener(final YTPlayerUI ui) {
        this.ui = ui;
    }

    @Override
    public void onStateChanged(final PlayerState oldState, final int oldSubstate, final PlayerState newState,
            final int newSubstate) {
        ui.updateState(ui.layout, oldState, oldSubstate, newState, newSubstate);
    }
}
