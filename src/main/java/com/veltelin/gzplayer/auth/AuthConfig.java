/*
 * Holds authorization settings for one activity: a fixed read-only YouTube OAuth scope, a retry
 * limit of 15, retry state, and a private "auth" preferences file opened on construction.
 */
package com.veltelin.gzplayer.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class AuthConfig {
	private SharedPreferences prefs;
	private Activity activity;

	public static String oauthScope = "oauth2:https://www.googleapis.com/auth/youtube.readonly";
	public static int retryLimit = 15;

	public boolean authorizing = false;
	public int retryCount = 0;
	/**
	 * Static, so every instance shares one account name.
	 */
	public static String accountName = null;

	public AuthConfig(Activity act) {
		activity = act;
		prefs = activity.getSharedPreferences("auth", Context.MODE_PRIVATE);
	}
}
