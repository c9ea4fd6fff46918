package com.veltelin.gzplayer.model;

import android.view.ViewGroup;
import android.widget.SeekBar;

import com.veltelin.gzplayer.R;
import com.veltelin.gzplayer.util.AppUtils;

/**
 * The player bar's progress: its seek bar follows the position, once a second while playing.
 */
class PlayerProgress implements Runnable {
    final YTPlayerUI ui;

    private SeekBar seekbar = null;

    PlayerProgress(final YTPlayerUI ui) {
        this.ui = ui;
    }

    void bind(final ViewGroup progress) {
        seekbar = (SeekBar) progress.findViewById(R.id.mplayer_seekbar);
    }

    void prepare() {
        setProgress(ui.player.getDuration(), ui.player.getPosition());
    }

    /**
     * Shows the position now, then keeps it up to date while the player plays.
     */
    void refresh() {
        AppUtils.getHandler().removeCallbacks(this);
        run();
    }

    void pause() {
        AppUtils.getHandler().removeCallbacks(this);
        prepare();
    }

    void reset() {
        AppUtils.getHandler().removeCallbacks(this);
    }

    /**
     * The bar has 1000 steps: position 30 of 120 shows step 250. A duration of 0 or less leaves it.
     */
    void setProgress(final int duration, final int position) {
        if ((null != seekbar) && (0 < duration)) {
            seekbar.setProgress((int) (1000L * position / duration));
        }
    }

    @Override
    public void run() {
        prepare();
        if (ui.player.isPlaying()) {
            AppUtils.getHandler().postDelayed(this, 1000);
        }
    }
}
