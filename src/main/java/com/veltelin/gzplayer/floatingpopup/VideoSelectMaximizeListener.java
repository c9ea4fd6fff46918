/*
 * Toggles a VideoSelectWindow between full-display size and its earlier bounds. The window state's
 * data bundle keeps the isMaximized flag and the width, height and position from before
 * maximizing.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.view.View;

import com.veltelin.gzplayer.FloatOutWindow.FloatOutLayoutParams;

class VideoSelectMaximizeListener implements View.OnClickListener {
    final VideoSelectWindow window;

    VideoSelectMaximizeListener(final VideoSelectWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View view) {
    
        FloatOutLayoutParams params = this.window.getLayoutParams();
        // Restores only when the flag is set and the window still exactly covers the display at
        // 0,0. If it was moved or resized in between, the click maximizes again and overwrites the
        // saved bounds.
        if (this.window.windowState.data.getBoolean("isMaximized")
                && params.width == this.window.windowState.displayWidth
                && params.height == this.window.windowState.displayHeight
                && params.x == 0 && params.y == 0) {
            this.window.windowState.data.putBoolean("isMaximized", false);
            // The -1 defaults apply only when a key is absent. This class writes all four keys
            // together with the flag.
            int savedWidth = this.window.windowState.data.getInt("widthBeforeMaximize", -1);
            int savedHeight = this.window.windowState.data.getInt("heightBeforeMaximize", -1);
            int savedX = this.window.windowState.data.getInt("xBeforeMaximize", -1);
            int savedY = this.window.windowState.data.getInt("yBeforeMaximize", -1);
            this.window.windowState.edit().setSize(savedWidth, savedHeight).setPosition(savedX, savedY).commit();
        } else {
            this.window.windowState.data.putBoolean("isMaximized", true);
            // The current params are saved before the commit, so they hold the bounds from before
            // maximizing.
            this.window.windowState.data.putInt("widthBeforeMaximize", params.width);
            this.window.windowState.data.putInt("heightBeforeMaximize", params.height);
            this.window.windowState.data.putInt("xBeforeMaximize", params.x);
            this.window.windowState.data.putInt("yBeforeMaximize", params.y);
            // A relative size of 1.0 by 1.0 with position 0,0 is what the restore check compares
            // against the display size.
            this.window.windowState.edit().setRelativeSize(1.0f, 1.0f).setPosition(0, 0).commit();
        }
    }
    
    
}
