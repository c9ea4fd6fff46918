/*
 * Redraws the auto-stop display from the player's current auto-stop flag and due time, through the
 * UI that owns the receiver.
 */
package com.veltelin.gzplayer.model;

/**
 * A minute passed: refreshes the auto-stop minutes left.
 */
class TickRunnable implements Runnable {
    final YTPlayerUI.TimeTickReceiver receiver;

    TickRunnable(final YTPlayerUI.TimeTickReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        final YTPlayerUI owner = receiver.owner;
        // With no owner set, the tick is ignored.
        if (null != owner) {
            owner.updateAutoStop(owner.player.isAutoStop(), owner.player.getAutoStopTime());
        }
    }
}
