package com.veltelin.gzplayer;

import android.app.Application;

import com.veltelin.gzplayer.util.AppUtils;

/**
 * The app's start: hands the application context to AppUtils before any component runs.
 */
public class PlayerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.setContext(this);
    }
}
