/*
 * Keeps a PlaylistActivity reference and implements CallbackHandler without adding any members.
 */
package com.veltelin.gzplayer;

import com.veltelin.gzplayer.model.CallbackHandler;

class PlaylistListener implements CallbackHandler {
    final PlaylistActivity activity;

    PlaylistListener(PlaylistActivity activity) {
        this.activity = activity;
    }

}
