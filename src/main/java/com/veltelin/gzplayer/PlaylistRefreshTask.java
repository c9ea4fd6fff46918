/*
 * Runs the playlist query on the background side and hands the cursor to the adapter in
 * onFinished. The cursor field carries it from one call to the other.
 */
package com.veltelin.gzplayer;

import android.database.Cursor;

class PlaylistRefreshTask extends BackgroundJob {
    final PlaylistAdapter adapter;

    private Cursor cursor;

    PlaylistRefreshTask(PlaylistAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public ResultCode runInBackground(BackgroundTask task) {
        cursor = adapter.queryPlaylists();
        return ResultCode.NO_ERR;
    }

    @Override
    public void onFinished(BackgroundTask task, ResultCode code) {
        adapter.changeCursor(cursor);
    }

}
