/*
 * Defines a floating window of fixed size 250 by 300 that shows the videoplayer_floatout layout.
 * On top of the base flags it does not take focus, watches touches outside itself, stays in place
 * and passes events to the window below. Its intents are built through
 * FloatOutWindow.createWindowIntent with this class and the window id.
 */
package com.veltelin.gzplayer;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.veltelin.gzplayer.ui.FloatOutWindowState;
import com.veltelin.gzplayer.window.WindowFlags;

public class SimpleWindow extends FloatOutWindow {

	@Override
	public int getWindowFlags(int id) {
		// The flags are ORed onto the base ones, so the base flags stay set.
		return super.getWindowFlags(id) | WindowFlags.NOT_FOCUSABLE
				| WindowFlags.WATCH_OUTSIDE_TOUCH
				| WindowFlags.NOT_MOVE_ON_SCREEN
				| WindowFlags.SPLIT_EVENTS_TO_UNDERNEATH_WINDOW;

	}

	@Override
	public FloatOutLayoutParams createLayoutParams(int id, FloatOutWindowState state) {
		/* Fixed size window */
		return new FloatOutLayoutParams(this, id, 250, 300, Integer.MIN_VALUE,
				Integer.MIN_VALUE);
	}

	@Override
	public String getWindowName() {
		return "SimpleWindow";
	}

	@Override
	public void inflateContent(int id, FrameLayout parent) {
		/* Inflate the contents into parent */
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.videoplayer_floatout, parent, true);
	}

	@Override
	public int getCloseIcon() {
		return android.R.drawable.ic_menu_close_clear_cancel;
	}

	@Override
	public String getCloseDescription(int id) {
		return "Click to close the SimpleWindow";
	}

	@Override
	public Intent createIntent(int id) {
		return FloatOutWindow.createWindowIntent(this, SimpleWindow.class, id);
	}
}
