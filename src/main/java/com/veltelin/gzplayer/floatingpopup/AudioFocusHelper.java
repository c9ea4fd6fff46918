/*
 * Connects system audio focus to a PlayerFow. requestFocus registers this object as the focus
 * listener for music with a full gain request, and abandonFocus withdraws it. Both report success
 * by comparing the result with AUDIOFOCUS_REQUEST_GRANTED. While this object is registered, a loss
 * of focus pauses playback and a gain resumes it. Each step runs only when the service already has
 * a media player.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
	Context context;
	PlayerFow player;
	AudioManager audioManager;

	public AudioFocusHelper(Context ctx, PlayerFow mp) {
		context = ctx;
		player = mp;
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	/** Requests audio focus. Returns whether request was successful or not. */
	public boolean requestFocus() {

		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager
				.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
						AudioManager.AUDIOFOCUS_GAIN);
	}

	/** Abandons audio focus. Returns whether request was successful or not. */
	public boolean abandonFocus() {
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager
				.abandonAudioFocus(this);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {

		switch (focusChange) {

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			// A null player.player means no media player exists yet, so there is nothing to pause.
			if (player.player != null) {
				if (player.isPlayingNow())
					player.pausePlayback();
			}
		case AudioManager.AUDIOFOCUS_LOSS:
			if (player.player != null) {
				if (player.isPlayingNow())
					player.pausePlayback();
			}
			break;

		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
		// A transient gain and a full gain are treated the same. Playback resumes only if it is
		// not already running.
		case AudioManager.AUDIOFOCUS_GAIN:
			if (player.player != null) {
				if (!player.isPlayingNow())
					player.resumePlayback();
			}
			break;

		}
	}

}
