/*
 * Close-button handler for a VideoSelectWindow. It closes the window with the stored index and the
 * shared player controller, then stops the window's service.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.view.View;

class VideoSelectCloseListener implements View.OnClickListener {
	final VideoSelectWindow window;
	private final int position;

	VideoSelectCloseListener(final VideoSelectWindow window,int position) {
		this.window = window;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		window.closeWithIndex(position);		
		window.closeWindow();
	}
}
