/*
 * Base activity for player screens, with empty buffering and video-size callbacks; PlayerFow keeps
 * one as its holder and finishes it when offline.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

public class PlayerFowHolderActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnVideoSizeChangedListener {

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}

}
