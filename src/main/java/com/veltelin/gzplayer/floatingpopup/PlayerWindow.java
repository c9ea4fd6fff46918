/*
 * Floating window service built on FloatOutWindow. It defines a movable, closable, focusable,
 * edge-snapping player window of 250 by 311. inflateContent fills the window from the floating
 * player layout, hooks the close button to a PlayerWindowClickListener, and shows a "loading" info
 * panel with a rotating icon. The window name and notification title are both "Youtube Player".
 * createIntent targets this class with the window id, and close stops the service.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelin.gzplayer.FloatOutWindow;
import com.veltelin.gzplayer.FloatOutWindow.FloatOutLayoutParams;
import com.veltelin.gzplayer.R;
import com.veltelin.gzplayer.ui.FloatOutWindowState;
import com.veltelin.gzplayer.window.WindowFlags;

public class PlayerWindow extends FloatOutWindow {


	/**
	 * Cancels and resets any running animation first, so the new one starts from its beginning
	 * instead of competing with the old one. The listener is optional.
	 */
	private void playAnimation(View layout, int id, Animation.AnimationListener listener) {
		if (layout.getAnimation() != null) {
			layout.getAnimation().cancel();
			layout.getAnimation().reset();
		}
		Animation imageRotateAnimation = AnimationUtils.loadAnimation(this, id);
		if (listener != null)
			imageRotateAnimation.setAnimationListener(listener);
		layout.startAnimation(imageRotateAnimation);
	}
	
	
	

	@Override
	public int getWindowFlags(int index) {
		return WindowFlags.FLAG_MOVABLE | WindowFlags.FLAG_CLOSABLE | WindowFlags.FLAG_FOCUSABLE
				| WindowFlags.FLAG_SNAP_TO_EDGE;
	}

	@Override
	public FloatOutLayoutParams createLayoutParams(int id, FloatOutWindowState initState) {
		/*
		 * Layout parameters for the player window, 250 * 311
		 */
		return new FloatOutLayoutParams(this, id, 250, 311, Integer.MIN_VALUE,
				Integer.MIN_VALUE);
	}

	@Override
	public String getWindowName() {
		return "Youtube Player";
	}

	@Override
	public void inflateContent(int id, FrameLayout container) {

		// Inflate the player layout from resource
		View rootView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.videoplayer_floatout, container, true);
		View closeButton = rootView.findViewById(R.id.mplayer_close);
		// The listener is given this window so a click can reach it.
		closeButton.setOnClickListener(new PlayerWindowClickListener(this));
		
		View infoLayout = rootView.findViewById(R.id.infolayout);
		
		// Sets the loading text and starts the spin only when the layout leaves the info panel
		// hidden; otherwise the panel is left as inflated.
		if(infoLayout.getVisibility() != View.VISIBLE){
			ImageView rotateImg = (ImageView) infoLayout.findViewById(R.id.infoimg);
			TextView infoText = (TextView) infoLayout.findViewById(R.id.infomsg);
			infoText.setText(R.string.loading);
			infoLayout.setVisibility(View.VISIBLE);
        	playAnimation(rotateImg, R.anim.rotate, null);
		}
	}

	@Override
	public int getIconResource() {
		return R.drawable.noti_base_up;
	}

	@Override
	public String getNotificationTitle(int id) {
		return "Youtube Player";
	}
	
	
	@Override
	public Intent createIntent(int id) {
		return FloatOutWindow.createWindowIntent(this, PlayerWindow.class, id);
	}
	
	public void close(){
		// Stops this whole service.
		stopSelf();
	}
	
}
