/*
 * Ties one shown window's id and state to the touches on its root view, so the service's shared
 * drag fields serve whichever window is being touched.
 */
package com.veltelin.gzplayer;

import android.view.MotionEvent;
import android.view.View;

import com.veltelin.gzplayer.ui.FloatOutWindowState;

/**
 * Hands the touches of a window's view to its service's handleTouch.
 */
class FloatOutTouchListener implements View.OnTouchListener {
    final FloatOutWindow window;
    private final int id;
    private final FloatOutWindowState state;

    FloatOutTouchListener(final FloatOutWindow window, final int id, final FloatOutWindowState state) {
        this.window = window;
        this.id = id;
        this.state = state;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // The touch is consumed only when handleTouch reports the window as movable or brought to
        // front on release.
        return window.handleTouch(id, state, view, event);
    }
}
