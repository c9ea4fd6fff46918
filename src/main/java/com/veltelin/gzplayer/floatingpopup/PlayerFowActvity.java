/*
 * Screen for the floating player. It starts and binds PlayerFow and reads the playlist to play
 * from its intent. Starting the service before binding keeps it running after onDestroy unbinds.
 * The list comes either from a data URI, which is turned into a one-video list, or from the extras
 * that open, FullScreenActivity and the playing notification put in. While resumed, a
 * PlayerActivityReceiver gets six local player actions; it is registered in onResume and
 * unregistered in onPause. The connection and the receiver are both given this activity.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.veltelin.gzplayer.R;
import com.veltelin.gzplayer.model.VideoYoutube;
import com.veltelin.gzplayer.util.Logger;
import com.veltelin.gzplayer.util.UrlParser;

import java.util.ArrayList;

public class PlayerFowActvity extends PlayerFowHolderActivity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener {

	private static final Logger LOG = new Logger(PlayerFowActvity.class);

	PlayerFow service;
	boolean bound = false;

	public ArrayList<VideoYoutube> videos = new ArrayList<VideoYoutube>();
	public int currentIndex = 0;

	/**
	 * 0 when started through open(); 1 when coming back from FullScreenActivity or the playing
	 * notification.
	 */
	int callerClass = 0;

	

	private ServiceConnection connection = new PlayerActivityServiceConnection(this);
	
	

	LocalBroadcastManager broadcastManager;

	BroadcastReceiver receiver;


	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.videoplayer_floatout);
		
		// startService comes first so the service is a started service and survives the
		// unbindService in onDestroy. BIND_AUTO_CREATE creates it if it is not running.
		startService(new Intent(this.getApplicationContext(), PlayerFow.class));
		bindService(new Intent(this, PlayerFow.class), connection, Context.BIND_AUTO_CREATE);
		

		broadcastManager = LocalBroadcastManager.getInstance(this);
		
		receiver = new PlayerActivityReceiver(this);
		bound = false;
		
		// The connection callback arrives on the main thread after onCreate returns, so the list
		// is loaded before the connection sees this activity.
		loadIntentVideos();
	}
	

	/**
	 * Opens the floating player on the videos, from the one at index.
	 */
	public static void open(Context context, int index, ArrayList<VideoYoutube> videos) {
		Intent i = new Intent(context, PlayerFowActvity.class);
		i.putExtra("CURRENT_VIDEO_INDEX", index);
		i.putParcelableArrayListExtra("VIDEOS_LIST", videos);
		i.putExtra("CALLER_CLASS", 0);
		context.startActivity(i);
	}

	/**
	 * A data URI wins over extras. It replaces the list with one video that has the extracted id
	 * and an empty title, and it leaves currentIndex and callerClass as they were. Missing int
	 * extras read as 0.
	 */
	public void loadIntentVideos() {
		Uri videoUri = getIntent().getData();

		if (videoUri != null) {
			String videoId = UrlParser.extractVideoId(videoUri.toString());
			videos.clear();
			VideoYoutube video = new VideoYoutube();

			video.setVideoId(videoId);
			video.setTitle("");
			videos.add(video);
		} else if (getIntent().getExtras() != null) {
			callerClass = getIntent().getExtras().getInt("CALLER_CLASS");
			currentIndex = getIntent().getExtras().getInt("CURRENT_VIDEO_INDEX");
			ArrayList<VideoYoutube> vids = getIntent().getExtras().getParcelableArrayList("VIDEOS_LIST");
			if (vids != null) {
				videos = vids;
			}

		}
	}

	
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the bindService in onCreate; the service keeps running because it was also
		// started.
		unbindService(connection);
		bound = false;
		
	}

	@Override
	protected void onPause() {
		// Pairs with the registration in onResume, so broadcasts reach this screen only while it
		// is in the foreground.
		broadcastManager.unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		IntentFilter filters = new IntentFilter();
		filters.addAction("com.veltelin.gzplayer.UPDATE");
		filters.addAction("com.veltelin.gzplayer.COMPLETE");
		// PlayerFow sends this action from both playNext and playPrevious.
		filters.addAction("com.veltelin.gzplayer.ACTION_NEXT");
		filters.addAction("com.veltelin.gzplayer.ACTION_PREV");
		filters.addAction("com.veltelin.gzplayer.ACTION_ERROR");
		filters.addAction("com.veltelin.gzplayer.ACTION_MAX_ERROR");

		broadcastManager.registerReceiver(receiver, filters);
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so loadIntentVideos reads the new one. This matters when the
		// SINGLE_TOP notification intent reaches an existing instance.
		setIntent(intent);
		loadIntentVideos();
	}

	@Override
	public void onClick(View arg0) {

	}

}
