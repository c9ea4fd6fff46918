/*
 * Activity that finishes as soon as it is created; PlayerFow launches it when its task is removed.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.app.Activity;
import android.os.Bundle;

public class RemoveTaskActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
