/*
 * Reports whether the device has an active network that is connected.
 */
package com.veltelin.gzplayer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChecker {
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, so the null check counts as
        // no network.
        final NetworkInfo info = cm.getActiveNetworkInfo();
        return null != info && info.isConnected();
    }
}
