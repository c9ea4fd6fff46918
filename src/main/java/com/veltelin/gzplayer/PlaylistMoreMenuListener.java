/*
 * Dispatches a choice from a menu to PlaylistActivity. The choices open the auto-stop, database or
 * YtSearch sub-menus, or clear the search history. Each action receives the view the listener was
 * built with, which the sub-menus use as their anchor.
 */
package com.veltelin.gzplayer;

import android.view.View;

import com.veltelin.gzplayer.util.AppUtils;
import com.veltelin.gzplayer.util.DialogUtils;
import com.veltelin.gzplayer.util.MenuSelectCallback;

class PlaylistMoreMenuListener implements MenuSelectCallback {
    final PlaylistActivity activity;

    private final View view;

    PlaylistMoreMenuListener(PlaylistActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onMenuItemSelected(int index, int id) {
        switch (id) {
        case R.string.autostop:
            // The auto-stop menu opens only when the player allows auto-stop. Otherwise an error
            // message is shown and no menu appears.
            if (activity.player.isAutoStopAllowed()) {
                activity.showAutostopMenu(view);
            } else {
                DialogUtils.showError(activity, R.string.msg_autostop_not_allowed);
            }
            break;

        case R.string.dbmore:
            activity.showDatabaseMenu(view);
            break;

        case R.string.ytsearchmore:
            activity.showYtSearchMenu(view);
            break;

        case R.string.clear_search_history:
            activity.clearSearchHistory(view);
            break;

        // An unknown id trips the assertion.
        default:
            AppUtils.assertTrue(false);
            break;
        }
    }

}
