/*
 * Runs the YouTube fetch on BackgroundTask's worker thread and keeps the list in found, which
 * onFinished then reads on the UI thread. The result code is the only sign of which branch ran.
 */
package com.veltelin.gzplayer;

import com.veltelin.gzplayer.model.VideoYoutube;
import com.veltelin.gzplayer.util.DialogUtils;
import com.veltelin.gzplayer.youtube.YoutubeApi;
import com.veltelin.gzplayer.youtube.YoutubeException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Fetches the first page of videos for the typed text; a failed fetch shows an error.
 */
class YTSearchTask extends BackgroundJob {
    final YTVideoSearchAuthorActivity activity;

    private final String text;
    private ArrayList<VideoYoutube> found = null;

    YTSearchTask(final YTVideoSearchAuthorActivity activity, final String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public ResultCode runInBackground(final BackgroundTask task) {
        try {
            // The source comes from the activity's getSource; the playlist search screen passes
            // the typed text itself.
            found = YoutubeApi.getInstance().fetchVideos(activity.getSource(text), text, "", 25, "relevance");
            return ResultCode.NO_ERR;
        } catch (final YoutubeException | UnsupportedEncodingException e) {
            return ResultCode.YOUTUBE;
        }
    }

    @Override
    public void onFinished(final BackgroundTask task, final ResultCode code) {
        if (ResultCode.NO_ERR == code) {
            // found is set only when the fetch returns, so on NO_ERR it has been assigned and is
            // no longer its initial null.
            activity.showVideos(found);
        } else {
            DialogUtils.showError(activity, code.getMessageId());
        }
    }
}
