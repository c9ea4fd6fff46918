/*
 * Service that plays a playlist of videos in the video view of a PlayerView it owns, and stays in
 * the foreground with a "now playing" notification. onCreate opens a VideoStore, takes a full
 * Wi-Fi lock, requests audio focus on API 8 and up, and builds the view. onDestroy releases all of
 * these. playNext and playPrevious move currentIndex with wrap-around and announce the new index
 * with a local ACTION_NEXT broadcast. They then play the cached stream URL, or pass the video to
 * StreamUrlResolver when there is none. Activities reach the service through PlayerBinder. Shared
 * state is videos, currentIndex, player and isPlayerPrepared, and videos must be non-empty with a
 * valid currentIndex before any play or notification call.
 */
package com.veltelin.gzplayer.floatingpopup;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.veltelin.gzplayer.R;
import com.veltelin.gzplayer.PlaylistActivity;
import com.veltelin.gzplayer.database.VideoStore;
import com.veltelin.gzplayer.model.VideoYoutube;
import com.veltelin.gzplayer.ui.CustomVideoView;
import com.veltelin.gzplayer.ui.PlayerView;
import com.veltelin.gzplayer.util.ConnectivityChecker;
import com.veltelin.gzplayer.util.Logger;

import java.util.ArrayList;

public class PlayerFow extends Service implements MediaPlayer.OnVideoSizeChangedListener {
	private static final Logger LOG = new Logger(PlayerFow.class);

	/**
	 * Public so binding code can set them; every play and notification path reads
	 * videos.get(currentIndex).
	 */
	public ArrayList<VideoYoutube> videos = new ArrayList<VideoYoutube>();
	public int currentIndex = 0;

	CustomVideoView player;
	PlayerView playerView;
	/**
	 * Opened in onCreate and closed in onDestroy.
	 */
	protected VideoStore playbackManager;
	/**
	 * Held from onCreate to onDestroy so Wi-Fi stays up while streaming.
	 */
	WifiManager.WifiLock wifiLock;

	AudioFocusHelper playbackHelper;
	private PlayerFowHolderActivity holderActivity;

	/**
	 * playUrl sets this to false; while it is false, getDuration and getCurrentPosition return 0
	 * and isActivelyPlaying returns false.
	 */
	public boolean isPlayerPrepared;

	/**
	 * Cancelled with interruption and cleared in onDestroy.
	 */
	protected AsyncTask<Void, Void, String> loadTask;
	

	
	/**
	 * Cancels the playing notification (id 1337, the id passed to startForeground) and posts an
	 * auto-cancelling error notice as 1338. Tapping it opens PlaylistActivity with
	 * CLEAR_TOP|SINGLE_TOP, which brings an existing instance forward instead of stacking a new
	 * one.
	 */
	final void showErrorNotification() {
		NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notifyManager.cancel(1337);
		Notification notice = new Notification(R.drawable.app_icon, getString(R.string.error_player),
				System.currentTimeMillis());

		Intent next = new Intent(PlayerFow.this, PlaylistActivity.class);

		next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		notice.setLatestEventInfo(PlayerFow.this, getString(R.string.app_name),
				getString(R.string.err_network_unavailable), PendingIntent.getActivity(PlayerFow.this, 0, next, 0));

		notice.flags = notice.flags | Notification.FLAG_AUTO_CANCEL;
		notifyManager.notify(1338, notice);
	}
	
	/**
	 * With a network, builds a watch URL from the current video's id and runs StreamUrlResolver as
	 * an AsyncTask. Without one, it finishes the holder activity if one is set, shows the error
	 * notice and stops the service.
	 */
	public void resolveStreamUrl(int index){
        if (ConnectivityChecker.isNetworkAvailable(PlayerFow.this)) {
        	String current_video_url = "http://youtube.com/watch?v=" + videos.get(currentIndex).getVideoId();

            new StreamUrlResolver(this, this).execute(current_video_url);
        }else {
        	if(getHolderActivity() != null){
        		getHolderActivity().finish();
        	}
			showErrorNotification();
			stopSelf();
		}
	}
	

	

	/**
	 * Cancels any error notice, then makes the service foreground under id 1337. The content
	 * intent carries the index and list so a tap reopens PlayerFowActvity at this video.
	 * FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent, so the index stays
	 * current across tracks.
	 */
	public synchronized void showPlayingNotification() {
		NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notifyManager.cancel(1338);
		Notification notice = new Notification(R.drawable.app_icon, getString(R.string.gz_playing),
				System.currentTimeMillis());

		Intent notificationIntent = new Intent(getApplicationContext(), PlayerFowActvity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra("CURRENT_VIDEO_INDEX", currentIndex);
		notificationIntent.putParcelableArrayListExtra("VIDEOS_LIST", videos);
		notificationIntent.putExtra("CALLER_CLASS", 1);

		notice.setLatestEventInfo(PlayerFow.this, getString(R.string.app_name),
				getString(R.string.now_playing) + videos.get(currentIndex).getTitle(),
				PendingIntent.getActivity(PlayerFow.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));

		notice.flags = notice.flags | Notification.FLAG_NO_CLEAR;

		startForeground(1337, notice);
	}


	public void setHolderActivity(PlayerFowHolderActivity v) {
		holderActivity = v;
	}

	public PlayerFowHolderActivity getHolderActivity() {
		return holderActivity;
	}

	/**
	 * Marks the player unprepared before the new URI is set, so position and duration queries
	 * return 0 until it is prepared. New listeners are attached on every call, and the prepared
	 * listener is given this URL.
	 */
	public void playUrl(String url) {
		synchronized (this) {
			showPlayingNotification();
			playerView.setControlsVisible(false);
			playerView.resetVideoView();
            playerView.setTitle(videos.get(currentIndex).getTitle());
			playerView.setLoading(true);
			isPlayerPrepared = false;

			// Taken from the view after resetVideoView, so player always refers to the view that
			// is currently shown.
			player = playerView.getVideoView();

			player.setVideoURI(Uri.parse(url));

			player.requestFocus();

			player.setOnPreparedListener(new PlayerPreparedListener(this, url));
			player.setOnCompletionListener(new PlayerCompletionListener(this));
			player.setOnErrorListener(new PlayerErrorListener(this));
			
		}

	}


	/**
	 * Holds the service lock, like the other control calls, so it cannot interleave with playUrl
	 * swapping player.
	 */
	public void seekTo(int time) {
		synchronized (this) {
			player.seekTo(time);
		}
	}

	/**
	 * Wraps forward. With 3 videos and index 2, the index goes to 3 and then to 0. resumePosition
	 * is cleared so the new track starts at the beginning.
	 */
	public void playNext() {

		
		if (isPlayingNow()) {
			player.stopPlayback();
		}
		
		playerView.setControlsVisible(false);
		playerView.resetVideoView();
		playerView.setLoading(true);
		resumePosition = 0;

		currentIndex++;

		if (currentIndex >= videos.size()) {
			currentIndex = 0;
		}
        playerView.setTitle(videos.get(currentIndex).getTitle());
		Intent intent = new Intent("com.veltelin.gzplayer.ACTION_NEXT");
		intent.putExtra("CURRENT_VIDEO_INDEX", currentIndex);
        broadcastManager.sendBroadcast(intent);

        if(videos.get(currentIndex).getStreamUrl() != null){
        	playUrl(videos.get(currentIndex).getStreamUrl());
        }else {
			resolveStreamUrl(currentIndex);
		}
		
		
	}

	/**
	 * Wraps backward. With 3 videos and index 0, the index goes to -1 and then to 2. Like
	 * playNext, it broadcasts ACTION_NEXT with the new index.
	 */
	public void playPrevious() {

		
		if (isPlayingNow()) {
			player.stopPlayback();
		}
		
		playerView.setControlsVisible(false);
		playerView.resetVideoView();
		playerView.setLoading(true);
		resumePosition = 0;

		currentIndex--;

		if (currentIndex < 0) {
			currentIndex = videos.size() - 1;
		}
        playerView.setTitle(videos.get(currentIndex).getTitle());
		
		Intent intent = new Intent("com.veltelin.gzplayer.ACTION_NEXT");
		intent.putExtra("CURRENT_VIDEO_INDEX", currentIndex);
        broadcastManager.sendBroadcast(intent);
        
        if(videos.get(currentIndex).getStreamUrl() != null){
        	playUrl(videos.get(currentIndex).getStreamUrl());
        }else {
			resolveStreamUrl(currentIndex);
		}
		
		
	}

	public void pausePlayback() {
		synchronized (this) {
			if (isPlayingNow()) {
				player.pause();
			}
		}
	}

	public void stopPlayback() {
		synchronized (this) {
			if (isPlayingNow()) {
				player.stopPlayback();
			}
		}
	}

	public void resumePlayback() {
		synchronized (this) {
			player.start();
		}
	}


	/**
	 * Any exception, including one from a null player, counts as not playing, so pause and stop do
	 * nothing before the first playUrl.
	 */
	public boolean isPlayingNow() {

		try {
			if (player.isPlaying()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Milliseconds from the video view; 0 until prepared.
	 */
	public int getDuration() {
		if (player != null && isPlayerPrepared) {
			return player.getDuration();
		} else {
			return 0;
		}
	}

	public int getCurrentPosition() {
		if (player != null && isPlayerPrepared) {
			return player.getCurrentPosition();
		} else {
			return 0;
		}
	}

	// check if player is playing a video ...
	public boolean isActivelyPlaying() {
		try {
			if (player != null && isPlayerPrepared && isPlayingNow()) {
				return true;
			} else {
				return false;
			}

		} catch (IllegalStateException e) {
			return false;
		}
	}

	public int resumePosition = 0;
	public boolean stopped = false;
	public int errorCount = 0;

	public void reset() {

	}

	int lastIndex = -1;

	/**
	 * Built with this service, so a binding activity gets a direct reference to it.
	 */
	private final IBinder binder = new PlayerBinder(this);
	public boolean bound;

	LocalBroadcastManager broadcastManager;

	/**
	 * If the system kills the started service, it restarts it and delivers the last intent again.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_REDELIVER_INTENT;

	}

	public void createPlayerView() {
		playerView = new PlayerView(this);
		playerView.setControlsVisible(false);
	}

	public void releasePlayerView() {
		if (playerView != null) {
			playerView.release();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// onUnbind returns true, so later clients get onRebind instead of onBind; both set bound.
		bound = true;
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		playbackManager = new VideoStore(this);
		playbackManager.open();

		broadcastManager = LocalBroadcastManager.getInstance(this);

		WifiManager myWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		wifiLock = myWifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "gzlock");

		wifiLock.acquire();

		// Audio focus uses AudioManager calls added in API 8; below that the helper stays null,
		// and onDestroy checks for null before abandoning focus.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			playbackHelper = new AudioFocusHelper(this.getApplicationContext(), this);
			playbackHelper.requestFocus();
		}else {
			playbackHelper = null;
		}
		
		createPlayerView();
	}

	/**
	 * Releases what onCreate acquired. stopForeground(true) also removes the playing notification.
	 */
	@Override
	public void onDestroy() {
		playbackManager.close();
		releasePlayerView();
		if (player != null) {
			player.stopPlayback();
			player = null;

		}

		
		if(loadTask != null){
			loadTask.cancel(true);
			loadTask = null;
		}
			
		wifiLock.release();
		
		if(playbackHelper != null)
			playbackHelper.abandonFocus();
		
		stopForeground(true);
	}

	@Override
	public void onRebind(Intent intent) {
		bound = true;
		Log.d("TAG", "rebind");
	}

	private boolean foreground = false;

	@Override
	public boolean onUnbind(Intent intent) {
		

		bound = false;
		return true;
	}


	/**
	 * Starts RemoveTaskActivity from the service context, which requires FLAG_ACTIVITY_NEW_TASK;
	 * that activity finishes as soon as it is created.
	 */
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		Log.d("TAG", "onTaskRemoved");
		Intent i = new Intent(this, RemoveTaskActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	/**
	 * Passes the new video size to the custom view.
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		player.setVideoSize(width, height);
	}

}
