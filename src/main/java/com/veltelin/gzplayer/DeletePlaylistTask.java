/*
 * Deletes one playlist by id through the activity's music database on the background side, then
 * rebuilds the adapter's cursor once BackgroundTask reports completion.
 */
package com.veltelin.gzplayer;

class DeletePlaylistTask extends BackgroundJob {
    final PlaylistActivity activity;

    private final long playlistId;

    DeletePlaylistTask(PlaylistActivity activity, long playlistId) {
        this.activity = activity;
        this.playlistId = playlistId;
    }

    @Override
    public ResultCode runInBackground(BackgroundTask task) {
        activity.musicDatabase.deletePlaylist(playlistId);
        return ResultCode.NO_ERR;
    }

    @Override
    public void onFinished(BackgroundTask task, ResultCode code) {
        // The result code is not checked, and runInBackground returns NO_ERR on every path that
        // returns.
        activity.getPlaylistAdapter().refresh();
    }

}
