/*
 * Routes a choice from a menu of export, import and merge entries to the matching PlaylistActivity
 * method, passing along the anchor view the listener was built with.
 */
package com.veltelin.gzplayer;

import android.view.View;

import com.veltelin.gzplayer.util.AppUtils;
import com.veltelin.gzplayer.util.MenuSelectCallback;

class PlaylistActionMenuListener implements MenuSelectCallback {
    final PlaylistActivity activity;

    private final View anchor;

    PlaylistActionMenuListener(PlaylistActivity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    @Override
    public void onMenuItemSelected(int index, int id) {
        switch (id) {
        case R.string.export:
            activity.exportDatabase(anchor);
            break;

        case R.string.import_:
            activity.importDatabase(anchor);
            break;

        case R.string.merge:
            activity.mergeDatabase(anchor);
            break;

        // An id other than those three entries trips the assertion.
        default:
            AppUtils.assertTrue(false);
            break;
        }
    }

}
