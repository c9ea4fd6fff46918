package com.veltelin.gzplayer.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.veltelin.gzplayer.R;

import java.io.File;

public class AppUtils {
    private static final Logger LOG = new Logger(AppUtils.class);
    private static Context context = null;
    private static Handler mainHandler = null;

    /**
     * Called once by the application when it starts.
     */
    public static void setContext(final Context appContext) {
        context = appContext;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The handler of the UI thread, for work that touches views.
     */
    public static Handler getHandler() {
        return mainHandler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * A failed assertion is logged with its stack and the caller goes on.
     */
    public static void assertTrue(final boolean condition) {
        if (!condition) {
            LOG.w("assertion failed", new AssertionError());
        }
    }

    /**
     * Merges two directed similarity scores into one: their mean.
     */
    public static float combine(final float a, final float b) {
        return (a + b) / 2.0f;
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(final int id) {
        return context.getString(id);
    }

    public static boolean isNotEmpty(final String s) {
        return null != s && !s.isEmpty();
    }

    /**
     * Rounded to the nearest minute: 299999 ms gives 5.
     */
    public static long toMinutes(final long millis) {
        return (millis + 30000L) / 60000L;
    }

    public static boolean isShuffle() {
        return getPreferences().getBoolean(getString(R.string.csshuffle), false);
    }

    public static boolean isRepeat() {
        return getPreferences().getBoolean(getString(R.string.csrepeat), false);
    }

    public static boolean isStopOnExit() {
        return getPreferences().getBoolean(getString(R.string.csstoponexit), false);
    }

    public static Quality getQuality() {
        return Quality.fromValue(getPreferences().getInt(getString(R.string.csquality), Quality.NORMAL.value));
    }

    /**
     * What YTPlayer.readEntries needs to order the entries: whether they play shuffled.
     */
    public static boolean getPlaybackSettings() {
        return isShuffle();
    }

    public static boolean isNetworkAvailable() {
        return ConnectivityChecker.isNetworkAvailable(context);
    }

    /**
     * Opens the user's choice of mail app with the message and the file attached; a null to leaves
     * the recipient to the user.
     */
    public static void sendEmail(final Context ctx, final String to, final String subject, final String text, final File attachment) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        if (null != to) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attachment));
        ctx.startActivity(Intent.createChooser(intent, subject));
    }
}
