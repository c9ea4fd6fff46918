package com.veltelin.gzplayer;

/**
 * A job for BackgroundTask: its work off the UI thread, then what follows on the UI thread.
 */
public abstract class BackgroundJob {
    public abstract ResultCode runInBackground(BackgroundTask task);

    public abstract void onFinished(BackgroundTask task, ResultCode code);
}
