package com.veltelin.gzplayer;

import android.database.Cursor;

class PlaylistRefreshTask extends BackgroundTask2 {
    final PlaylistAdapter2 adapter;

    private Cursor cursor;

    PlaylistRefreshTask(PlaylistAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public ResultCode runInBackground(BackgroundTask task) {
        // The query runs off the UI thread; the cursor is swapped in only in onFinished.
        cursor = adapter.queryPlaylists();
        return ResultCode.NO_ERR;
    }

    @Override
    public void onFinished(BackgroundTask task, ResultCode code) {
        adapter.changeCursor(cursor);
    }

}
