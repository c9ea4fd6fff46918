/*
 * Plays a single video URL full screen and then hands the playlist back to the floating player.
 * onCreate reads the URL, the current index and the video list from the intent extras. It then
 * calls setupPlayer, which sizes a VideoView to the display and attaches prepared, completion and
 * error listeners that each receive this activity. On back, playback stops and returnToPlayer
 * reopens PlayerFowActvity with the same index and list.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.veltelin.gzplayer.R;
import com.veltelin.gzplayer.model.VideoYoutube;

import java.util.ArrayList;

public class FullScreenActivity extends Activity {
	VideoView videoView;
	DisplayMetrics metrics;

	String videoUrl;

	MediaController mediaController;
	LinearLayout progressContainer;

	int currentIndex;
	public ArrayList<VideoYoutube> videos = new ArrayList<VideoYoutube>();

	/**
	 * Shows the spinner before anything loads, so progressContainer must already be found;
	 * onCreate does this before calling here.
	 */
	public void setupPlayer() {
		setProgressVisible(true);
		videoView = (VideoView) findViewById(R.id.video_player_view);

		mediaController = new MediaController(this);
		metrics = new DisplayMetrics();

		// Fills metrics with the display size in pixels, so the minimum sizes below make the view
		// cover the whole screen.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int height = metrics.heightPixels;
		int width = metrics.widthPixels;

		videoView.setMinimumWidth(width);
		videoView.setMinimumHeight(height);

		videoView.setMediaController(mediaController);

		try {
			videoView.setVideoURI(Uri.parse(videoUrl));
			videoView.requestFocus();

		} catch (Exception e) {
		}

		videoView.setOnPreparedListener(new FullScreenPreparedListener(this));
		videoView.setOnCompletionListener(new FullScreenCompletionListener(this));
		videoView.setOnErrorListener(new FullScreenErrorListener(this));

	}

	public void setProgressVisible(boolean show) {
		if (show) {
			progressContainer.setVisibility(View.VISIBLE);
		} else {
			progressContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the same extra keys that PlayerFowActvity.loadIntentVideos reads, with CALLER_CLASS 1
	 * to mark a return from a player screen. finish() keeps this screen off the back stack.
	 */
	public void returnToPlayer() {
		Intent intent = new Intent(this, PlayerFowActvity.class);
		intent.putExtra("CURRENT_VIDEO_INDEX", currentIndex);
		intent.putParcelableArrayListExtra("VIDEOS_LIST", videos);
		intent.putExtra("CALLER_CLASS", 1);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {
			videoView.stopPlayback();
		} catch (Exception e) {
			e.printStackTrace();
		}
		returnToPlayer();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreen);

		// Must be looked up before setupPlayer, because setupPlayer calls setProgressVisible at
		// once.
		progressContainer = (LinearLayout) findViewById(R.id.progress_container);

		// With no extras, videoUrl stays null, currentIndex stays 0 and videos stays empty.
		if (getIntent().getExtras() != null) {
			videoUrl = getIntent().getExtras().getString("EXTRA_URL");
			currentIndex = getIntent().getExtras().getInt("CURRENT_VIDEO_INDEX");
			ArrayList<VideoYoutube> vids = getIntent().getExtras().getParcelableArrayList("VIDEOS_LIST");
			// Keeps the empty default when the list extra is absent, so returnToPlayer never puts
			// a null list into its intent.
			if (vids != null) {
				videos = vids;
			}
		}
		setupPlayer();
	}
}
