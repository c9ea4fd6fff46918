package com.veltelin.gzplayer.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.veltelin.gzplayer.FloatOutWindow;
import com.veltelin.gzplayer.FloatOutWindow.FloatOutLayoutParams;
import com.veltelin.gzplayer.window.WindowFlags;

/**
 * A FloatOut window as shown: its view, the data kept with it and the size of the display it is on.
 */
public class FloatOutWindowState {
    /** Kept with the window for as long as it is shown. */
    public final Bundle data = new Bundle();
    /** The window's root view, as added to the WindowManager. */
    public final View view;
    public int displayWidth;
    public int displayHeight;
    private final FloatOutWindow window;
    private final int id;

    public FloatOutWindowState(final FloatOutWindow window, final int id, final View view) {
        this.window = window;
        this.id = id;
        this.view = view;
        final DisplayMetrics metrics = window.getResources().getDisplayMetrics();
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
    }

    /**
     * The params the window is shown with (the view's own), null until it is shown.
     */
    public FloatOutLayoutParams getWindowLayoutParams() {
        return (FloatOutLayoutParams) view.getLayoutParams();
    }

    /**
     * Starts a change of the shown window's size and place; nothing changes until commit.
     */
    public Editor edit() {
        return new Editor();
    }

    public class Editor {
        private final FloatOutLayoutParams params = getWindowLayoutParams();
        private int width = params.width;
        private int height = params.height;
        private int x = params.x;
        private int y = params.y;

        public Editor setSize(final int w, final int h) {
            width = w;
            height = h;
            return this;
        }

        /**
         * Sizes the window to these fractions of the display.
         */
        public Editor setRelativeSize(final float fw, final float fh) {
            return setSize((int) (displayWidth * fw), (int) (displayHeight * fh));
        }

        public Editor setPosition(final int newX, final int newY) {
            x = newX;
            y = newY;
            return this;
        }

        /**
         * Applies the change to the shown window; with FLAG_KEEP_ON_SCREEN its place is clamped so
         * that it stays within the display (at its top left corner when it is larger).
         */
        public void commit() {
            if (0 != (window.getWindowFlags(id) & WindowFlags.FLAG_KEEP_ON_SCREEN)) {
                x = Math.max(0, Math.min(x, displayWidth - width));
                y = Math.max(0, Math.min(y, displayHeight - height));
            }
            params.width = width;
            params.height = height;
            params.x = x;
            params.y = y;
            ((WindowManager) window.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(view, params);
        }
    }
}
