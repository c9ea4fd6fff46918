/*
 * Click handler that closes the given PlayerWindow, whichever view was clicked.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.view.View;

class PlayerWindowClickListener implements View.OnClickListener {
    final PlayerWindow window;

    PlayerWindowClickListener(final PlayerWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        this.window.close();
    }
}
