/*
 * Runs YTPlayer's syncOnUiThread first and then wakes every thread waiting on the shared lock
 * object.
 */
package com.veltelin.gzplayer;

import com.veltelin.gzplayer.model.YTPlayer;

class NotifyWaitRunnable implements Runnable {
    final PlaylistActivity activity;

    private final Object lock;

    NotifyWaitRunnable(PlaylistActivity activity, Object lock) {
        this.activity = activity;
        this.lock = lock;
    }

    @Override
    public void run() {
        YTPlayer.getInstance().syncOnUiThread();
        // notifyAll must be called while holding the lock's monitor, or it throws
        // IllegalMonitorStateException.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

}
