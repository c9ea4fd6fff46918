package com.veltelin.gzplayer.model;

import android.app.Activity;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.veltelin.gzplayer.R;
import com.veltelin.gzplayer.database.ItemColumn;
import com.veltelin.gzplayer.database.MediaDatabase;
import com.veltelin.gzplayer.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import a.a.a.e;

/**
 * The in-app player: plays a list of videos one after another with a MediaPlayer, and owns the one
 * YTPlayerUI that shows it in the attached activity. Listeners hear each change of state and
 * substate (buffering, waiting for a seek).
 */
public class YTPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener,
        SurfaceHolder.Callback, Runnable {

    /**
     * Hears each change of the player's state and substate.
     */
    public interface StateListener {
        void onStateChanged(PlayerState oldState, int oldSubstate, PlayerState newState, int newSubstate);
    }

    static final int SUBSTATE_BUFFERING = 1;
    static final int SUBSTATE_WAITING = 2;

    /**
     * Stream format tags from the lowest quality to the highest; a Quality's value indexes it, the
     * higher values taking the highest.
     */
    private static final int[] FORMATS = { 17, 36, 18, 22 };

    private static YTPlayer instance = null;

    private final YTPlayerUI ui = new YTPlayerUI(this);
    private final CallbackMap<StateListener> listeners = new CallbackMap<StateListener>();
    private final MediaDatabase db = MediaDatabase.getInstance();
    private final Random random = new Random();

    private MediaPlayer mediaPlayer = null;
    private SurfaceHolder surface = null;
    private ArrayList<VideoYoutube> videos = new ArrayList<VideoYoutube>();
    private int index = -1;
    private PlayerState state = PlayerState.IDLE;
    private int substate = 0;
    private long stateTime = 0;
    private int volume = 50;
    private int duration = 0;
    private boolean retried = false;
    private long autoStopTime = 0;

    public static synchronized YTPlayer getInstance() {
        if (null == instance) {
            instance = new YTPlayer();
        }
        return instance;
    }

    private YTPlayer() {
    }

    /**
     * Shows the player in the activity: its player bar (the views under mplayer_layout_magic_id) and,
     * on the video screen, its surface. The handler is kept with the activity until removeListener.
     */
    public void attach(final Activity activity, final CallbackHandler handler) {
        final SurfaceView view = (SurfaceView) activity.findViewById(R.id.mplayer_surface);
        if (null != view) {
            view.getHolder().addCallback(this);
        }
        if (activity != ui.getActivity()) {
            // the bar registers its listeners again for the new activity
            removeListener(ui);
        }
        ui.attach(activity, (ViewGroup) activity.findViewById(R.id.mplayer_layout_magic_id), view,
                (activity instanceof PlayerControls) ? (PlayerControls) activity : null);
        ui.registerCallback(activity, handler);
    }

    public void detach(final Activity activity) {
        ui.detachActivity(activity);
    }

    public void registerListener(final Object owner, final StateListener listener) {
        listeners.put(owner, listener);
    }

    public void removeListener(final Object owner) {
        listeners.remove(owner);
        ui.unregisterCallback(owner);
    }

    /**
     * Opens the volume dialog of the video with this id in the attached activity.
     */
    public void showVolumeDialog(final String title, final String videoId) {
        ui.showVolumeDialog(title, videoId);
    }

    /**
     * Plays the videos from the one at start.
     */
    public void play(final ArrayList<VideoYoutube> list, final int start) {
        videos = list;
        playIndex(start);
    }

    private void playIndex(final int newIndex) {
        index = newIndex;
        retried = false;
        duration = 0;
        if (null != mediaPlayer) {
            mediaPlayer.reset();
        }
        setState(PlayerState.IDLE, 0);
        new PlayerStreamResolver(this, getVideo()).execute("http://youtube.com/watch?v=" + getVideo().getVideoId());
    }

    /**
     * The stream formats of the video: plays the one of the quality preference, or the nearest
     * lower, or else the nearest higher one; the next one found becomes its fallback.
     */
    void onFormats(final VideoYoutube video, final SparseArray<e> formats) {
        if (!hasVideo() || (video != getVideo())) {
            return;
        }
        final int quality = Math.min(AppUtils.getQuality().value, FORMATS.length - 1);
        String url = null;
        String fallback = null;
        for (int k = 0; (null != formats) && (k < FORMATS.length); ++k) {
            final e format = formats.get(FORMATS[(k <= quality) ? quality - k : k]);
            final String found = (null == format) ? null : format.a();
            if (null == url) {
                url = found;
            } else if (null == fallback) {
                fallback = found;
            }
        }
        if (null == url) {
            setState(PlayerState.ERROR, 0);
            return;
        }
        video.setStreamUrl(url);
        video.setFallbackUrl(fallback);
        openStream(url);
    }

    private void openStream(final String url) {
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
        }
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
        } catch (final IOException e) {
            setState(PlayerState.ERROR, 0);
            return;
        }
        setState(PlayerState.INITIALIZED, 0);
        mediaPlayer.setDisplay(surface);
        mediaPlayer.prepareAsync();
        setState(PlayerState.PREPARING, 0);
    }

    /**
     * Applies the video's stored volume (50 when it has none) and starts it.
     */
    @Override
    public void onPrepared(final MediaPlayer mp) {
        duration = mp.getDuration();
        final Long stored = (Long) db.getValue(getVideo().getVideoId(), ItemColumn.VOLUME);
        setVolume((null == stored) ? 50 : stored.intValue());
        setState(PlayerState.PREPARED, 0);
        start();
    }

    /**
     * Plays the next video: a random other one when shuffling, else the following one, back to the
     * first only when repeating.
     */
    @Override
    public void onCompletion(final MediaPlayer mp) {
        setState(PlayerState.PLAYBACK_COMPLETED, 0);
        int next = index + 1;
        if (AppUtils.isShuffle() && (1 < videos.size())) {
            next = (index + 1 + random.nextInt(videos.size() - 1)) % videos.size();
        } else if (next >= videos.size()) {
            next = AppUtils.isRepeat() ? 0 : -1;
        }
        if (0 <= next) {
            playIndex(next);
        }
    }

    /**
     * A failing stream is retried once with its fallback URL; a second failure is an error.
     */
    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        if (!retried) {
            retried = true;
            openStream(getVideo().getFallbackUrl());
        } else {
            setState(PlayerState.ERROR, 0);
        }
        return true;
    }

    @Override
    public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
        if (MediaPlayer.MEDIA_INFO_BUFFERING_START == what) {
            setState(state, substate | SUBSTATE_BUFFERING);
        } else if (MediaPlayer.MEDIA_INFO_BUFFERING_END == what) {
            setState(state, substate & ~SUBSTATE_BUFFERING);
        }
        return false;
    }

    @Override
    public void onSeekComplete(final MediaPlayer mp) {
        setState(state, substate & ~SUBSTATE_WAITING);
    }

    private boolean isPrepared() {
        return (PlayerState.PREPARED == state) || (PlayerState.STARTED == state) || (PlayerState.PAUSED == state)
                || (PlayerState.PLAYBACK_COMPLETED == state);
    }

    public void start() {
        if (isPrepared()) {
            mediaPlayer.start();
            setState(PlayerState.STARTED, substate);
        }
    }

    public void pause() {
        if (PlayerState.STARTED == state) {
            mediaPlayer.pause();
            setState(PlayerState.PAUSED, substate);
        }
    }

    public void seek(final int millis) {
        if (isPrepared()) {
            mediaPlayer.seekTo(millis);
            setState(state, substate | SUBSTATE_WAITING);
        }
    }

    /**
     * Ends playback: the player keeps no video, and a pending auto-stop is dropped.
     */
    public void stop() {
        if (null != mediaPlayer) {
            mediaPlayer.reset();
        }
        videos = new ArrayList<VideoYoutube>();
        index = -1;
        duration = 0;
        cancelAutoStop();
        setState(PlayerState.IDLE, 0);
    }

    /**
     * Volume on a 0..100 scale.
     */
    public void setVolume(final int value) {
        volume = value;
        if (null != mediaPlayer) {
            mediaPlayer.setVolume(value / 100.0f, value / 100.0f);
        }
    }

    public int getVolume() {
        return volume;
    }

    private void setState(final PlayerState newState, final int newSubstate) {
        final PlayerState oldState = state;
        final int oldSubstate = substate;
        state = newState;
        substate = newSubstate;
        // strictly increasing, so two changes in one millisecond still tell apart
        stateTime = Math.max(stateTime + 1, System.currentTimeMillis());
        for (final StateListener listener : listeners.values()) {
            listener.onStateChanged(oldState, oldSubstate, newState, newSubstate);
        }
    }

    public PlayerState getState() {
        return state;
    }

    public int getSubstate() {
        return substate;
    }

    public long getStateTime() {
        return stateTime;
    }

    public boolean isBuffering(final int code) {
        return 0 != (code & SUBSTATE_BUFFERING);
    }

    public boolean isWaiting(final int code) {
        return 0 != (code & SUBSTATE_WAITING);
    }

    public boolean hasVideo() {
        return (0 <= index) && (index < videos.size());
    }

    public VideoYoutube getVideo() {
        return videos.get(index);
    }

    public boolean isPlaying() {
        return PlayerState.STARTED == state;
    }

    /**
     * In milliseconds; 0 until the video is prepared.
     */
    public int getDuration() {
        return duration;
    }

    public int getPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Stops playback millis milliseconds from now; 0 turns the auto-stop off.
     */
    public void setAutoStop(final long millis) {
        AppUtils.getHandler().removeCallbacks(this);
        autoStopTime = 0;
        if (0 < millis) {
            autoStopTime = System.currentTimeMillis() + millis;
            AppUtils.getHandler().postDelayed(this, millis);
        }
        ui.updateAutoStop(isAutoStop(), autoStopTime);
    }

    public void cancelAutoStop() {
        setAutoStop(0);
    }

    public boolean isAutoStop() {
        return 0 != autoStopTime;
    }

    /**
     * When the auto-stop falls due, in milliseconds since the epoch.
     */
    public long getAutoStopTime() {
        return autoStopTime;
    }

    /**
     * Whether there is playback for an auto-stop to end.
     */
    public boolean isAutoStopAllowed() {
        return hasVideo();
    }

    /**
     * The auto-stop fell due.
     */
    @Override
    public void run() {
        stop();
    }

    /**
     * Writes what the player learned of the playing video (its volume, its play time) to the
     * database, before a database file operation reads it.
     */
    public void syncOnUiThread() {
        if (hasVideo()) {
            db.setValue(getVideo().getVideoId(), ItemColumn.VOLUME, volume);
            if (0 < duration) {
                db.setValue(getVideo().getVideoId(), ItemColumn.PLAYTIME, duration);
            }
        }
    }

    /**
     * The musics of the cursor as entries in play order (shuffled when asked); the cursor is closed.
     */
    public PlaylistEntry[] readEntries(final Cursor cursor, final int idColumn, final int titleColumn,
            final int authorColumn, final int volumeColumn, final int playtimeColumn, final boolean shuffle) {
        final ArrayList<PlaylistEntry> entries = new ArrayList<PlaylistEntry>();
        if (cursor.moveToFirst()) {
            do {
                entries.add(new PlaylistEntry(cursor.getString(idColumn), cursor.getString(titleColumn),
                        cursor.getString(authorColumn), cursor.getLong(volumeColumn), cursor.getLong(playtimeColumn)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (shuffle) {
            Collections.shuffle(entries, random);
        }
        return entries.toArray(new PlaylistEntry[0]);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        surface = holder;
        if (null != mediaPlayer) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        surface = null;
        if (null != mediaPlayer) {
            mediaPlayer.setDisplay(null);
        }
    }
}
