/*
 * Drags on the volume dialog's seek bar reach the player at once only when the dialog was opened
 * for the playing video. Storing the value is left to the dismiss listener.
 */
package com.veltelin.gzplayer.model;

import android.widget.SeekBar;

/**
 * Applies the volume dialog's value at once when it is the playing video's.
 */
class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {
    final YTPlayerUI ui;

    private final boolean changingPlayingVideo;

    VolumeChangeListener(final YTPlayerUI ui, final boolean changingPlayingVideo) {
        this.ui = ui;
        this.changingPlayingVideo = changingPlayingVideo;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Progress goes to setVolume unchanged, on its 0..100 scale, and fromUser is not checked.
        if (changingPlayingVideo) {
            ui.player.setVolume(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
