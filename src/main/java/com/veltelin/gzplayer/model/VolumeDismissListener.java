/*
 * On close, the dialog's final seek bar value is compared with the one it opened at. A changed
 * value is written to the settings store as the VOLUME column under the location key.
 */
package com.veltelin.gzplayer.model;

import android.content.DialogInterface;
import android.widget.SeekBar;

import com.veltelin.gzplayer.database.ItemColumn;

/**
 * Stores the volume dialog's value for its video when the dialog closes, if it was changed.
 */
class VolumeDismissListener implements DialogInterface.OnDismissListener {
    final YTPlayerUI ui;

    private final SeekBar seekbar;
    private final int startValue;
    private final String location;

    VolumeDismissListener(final YTPlayerUI ui, final SeekBar seekbar, final int startValue, final String location) {
        this.ui = ui;
        this.seekbar = seekbar;
        this.startValue = startValue;
        this.location = location;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // A value moved and then moved back to where it started writes nothing.
        if (seekbar.getProgress() != startValue) {
            ui.settings.setValue(location, ItemColumn.VOLUME, seekbar.getProgress());
        }
    }
}
