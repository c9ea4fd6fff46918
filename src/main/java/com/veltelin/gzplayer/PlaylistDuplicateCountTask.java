/*
 * Copies every item of one playlist into a target playlist inside a single database transaction.
 * It counts each insert as added, already present or failed. The counts are written on the
 * background side and read in onFinished, which shows them and reloads the list so the sizes
 * update.
 */
package com.veltelin.gzplayer;

import android.database.Cursor;

import com.veltelin.gzplayer.db.DbItemStatus;
import com.veltelin.gzplayer.database.ItemColumn;
import com.veltelin.gzplayer.util.AppUtils;
import com.veltelin.gzplayer.util.DialogUtils;

class PlaylistDuplicateCountTask extends BackgroundJob {
    final PlaylistActivity activity;

    private final long playlistId;
    private final long targetId;
    /**
     * These counts are written only in runInBackground and read only afterwards, in onFinished.
     */
    private int addedCount = 0;
    private int duplicateCount = 0;
    private int errorCount = 0;

    PlaylistDuplicateCountTask(PlaylistActivity activity, long playlistId, long targetId) {
        this.activity = activity;
        this.playlistId = playlistId;
        this.targetId = targetId;
    }

    @Override
    public ResultCode runInBackground(BackgroundTask task) {
        ResultCode code = ResultCode.NO_ERR;
        Cursor c = activity.musicDatabase.queryPlaylistItems(playlistId,
                new ItemColumn[] { ItemColumn.ID },
                null, false);
        // An empty source playlist leaves all three counts at zero, and the cursor is closed
        // before this early return.
        if (!c.moveToFirst()) {
            c.close();
            return code;
        }
        // The transaction groups all inserts so that they are committed together rather than one
        // at a time.
        activity.musicDatabase.beginTransaction();
        try {
            do {
                DbItemStatus status = activity.musicDatabase.addMusicToPlaylist(targetId, c.getLong(0));
                // Any status other than NO_ERR or DUPLICATED counts as an error, and the loop
                // continues to the next item either way.
                switch (status) {
                case NO_ERR:
                    ++addedCount;
                    break;
                case DUPLICATED:
                    ++duplicateCount;
                    break;
                default:
                    ++errorCount;
                    break;
                }
            } while (c.moveToNext());
            // This line is skipped if an insert throws, so the transaction then ends without being
            // marked successful.
            activity.musicDatabase.setTransactionSuccessful();
        } finally {
            // Runs on both the normal and the exception path, so the transaction is ended and the
            // cursor is closed in either case.
            activity.musicDatabase.endTransaction();
            c.close();
        }
        // Failures on single items are counted in errorCount and do not change this code.
        return code;
    }

    @Override
    public void onFinished(BackgroundTask task, ResultCode code) {
        // For example, with 5 source items where 3 are new and 2 are already in the target, the
        // three lines show 3, 2 and 0.
        String msg = AppUtils.getString(R.string.done)
                + " : " + addedCount
                + "\n" + AppUtils.getString(R.string.duplication)
                + " : " + duplicateCount
                + "\n" + AppUtils.getString(R.string.error)
                + " : " + errorCount;
        DialogUtils.showMessage(activity, msg);
        activity.getPlaylistAdapter().reloadWithProgress();
    }

}
