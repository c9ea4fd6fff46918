package com.veltelin.gzplayer.model;

import android.widget.SeekBar;

/**
 * Seeks where the user moves the bar: step 500 of 1000 is the middle of the video.
 */
class ProgressListener implements SeekBar.OnSeekBarChangeListener {
    final YTPlayerUI ui;

    ProgressListener(final YTPlayerUI ui) {
        this.ui = ui;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (fromUser) {
            ui.player.seek((int) ((long) ui.player.getDuration() * progress / 1000));
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
