package com.veltelin.gzplayer;

import android.app.ProgressDialog;
import android.content.Context;

import com.veltelin.gzplayer.util.AppUtils;

/**
 * Runs a job off the UI thread behind a progress dialog, then hands its result to the job's
 * onFinished on the UI thread.
 */
public class BackgroundTask implements Runnable {
    private final BackgroundJob job;
    private final ProgressDialog dialog;
    private ResultCode result = null;

    public BackgroundTask(final Context context, final BackgroundJob job, final ProgressStyle style, final int messageId) {
        this.job = job;
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(style.dialogStyle);
        dialog.setMessage(context.getText(messageId));
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new SearchKeyListener(this));
    }

    public void start() {
        dialog.show();
        new Thread(this).start();
    }

    /**
     * Runs twice: first on the worker thread for the job, then, posted back, on the UI thread.
     */
    @Override
    public void run() {
        if (null == result) {
            result = job.runInBackground(this);
            AppUtils.getMainHandler().post(this);
        } else {
            dialog.dismiss();
            job.onFinished(this, result);
        }
    }
}
