/*
 * Listens for system configuration-change broadcasts and tells the owning VideoSelectWindow
 * whether the screen is now portrait. It reads the orientation from the window's resources, not
 * from the intent. Other actions are ignored.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

class ConfigurationChangeReceiver extends BroadcastReceiver {
	final VideoSelectWindow window;

	ConfigurationChangeReceiver(VideoSelectWindow window) {
		this.window = window;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
			Log.i("YOUTUBE", "received->android.intent.action.CONFIGURATION_CHANGED");
			// Any value but landscape, including undefined, is treated as portrait.
			if (this.window.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Log.i("YOUTUBE", "LANDSCAPE");
				// onOrientationChanged takes a portrait flag, so landscape is passed as false.
				this.window.onOrientationChanged(false);
			} else {
				Log.i("YOUTUBE", "PORTRAIT");
				this.window.onOrientationChanged(true);
			}
		}
	}
}
