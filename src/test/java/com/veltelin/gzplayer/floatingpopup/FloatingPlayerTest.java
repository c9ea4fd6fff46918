/*
 * Drives the floating player service PlayerFow through AppHost, which launches intents, settles
 * pending work and reports the screen as text, while YoutubeServer.start() answers page and stream
 * requests. Videos reach the player either through PlayerFowActvity.open or through an ACTION_VIEW
 * link. The tests then step taps, video ends and back presses, and check currentIndex, the
 * MediaPlayer shadow's URI, notifications and local broadcasts. setUp registers a receiver for the
 * two error actions and collects each action without its package prefix, so a test can compare the
 * whole sequence as one string.
 */
package com.veltelin.gzplayer.floatingpopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.veltelin.gzplayer.R;
import com.veltelin.gzplayer.start.AppHost;
import com.veltelin.gzplayer.testing.TestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.YoutubeServer;

/**
 * The floating player, opened through PlayerFowActvity and PlayerFowIntentActvity as the app and
 * other apps open it.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingPlayerTest {
    /**
     * One application context serves the intents, system services and the local broadcast manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Error broadcasts received so far, in arrival order, with the prefix stripped:
     * "com.veltelin.gzplayer.ACTION_ERROR" is stored as "ACTION_ERROR".
     */
    private final ArrayList<String> broadcasts = new ArrayList<>();
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        YoutubeServer.start();
        TestData.resetSingletons();
        host = new AppHost();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction().substring("com.veltelin.gzplayer.".length()));
            }
        }, filter("ACTION_ERROR", "ACTION_MAX_ERROR"));
    }

    /**
     * Prefixes each action with the package name, matching the substring that setUp strips off.
     */
    private static IntentFilter filter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction("com.veltelin.gzplayer." + action);
        }
        return filter;
    }

    /**
     * Opens the player with caller 0 and the given videos, lets the pending work finish and
     * returns the running service; the no-network test expects null here.
     */
    private PlayerFow play(String... ids) throws Exception {
        PlayerFowActvity.open(app, 0, TestData.videos(ids));
        host.settle();
        return host.running(PlayerFow.class);
    }

    private void fail(PlayerFow player) throws Exception {
        // Fires the shadow's error listener as a failing stream would; the MediaPlayer passed in
        // is a new one, not the player's own.
        shadowOf(player.player).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        host.settle();
    }

    @Test
    public void aLinkFromAnotherAppPlaysInTheFloatingView() throws Exception {
        // The video id is taken from a watch link, as another app would send it.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=gzJazz00002")));
        PlayerFow player = host.running(PlayerFow.class);
        assertEquals("gzJazz00002", player.videos.get(0).getVideoId());
        assertTrue(player.isActivelyPlaying());
        // The stream chosen for this video carries itag=17.
        assertEquals("http://youtube.com/videoplayback?v=gzJazz00002&itag=17", shadowOf(player.player).getVideoURIString());
        // The notification text is still empty after "Now playing: " at this point.
        assertTrue(host.screen(), host.screen().contains("[notification] GZ Player | Now playing: \n"));
    }

    @Test
    public void theLinkScreenWithNoVideoLeavesThePlayersListAsItIs() throws Exception {
        PlayerFow player = play("a1", "a2");
        // Opening the link screen with no video must not replace the two-item list.
        host.launch(new Intent(app, PlayerFowIntentActvity.class).putExtra("CALLER_CLASS", 0));
        assertEquals(2, player.videos.size());
        assertTrue(player.isActivelyPlaying());
    }

    @Test
    public void nextAndPreviousWrapAroundTheListShowingTheVideoTheyLoad() throws Exception {
        // gzGone00001 has no playable format, which lets the test check the screen for a video
        // that cannot load.
        PlayerFow player = play("a1", "a2", "gzGone00001");
        assertTrue(host.screen(), host.screen().contains("[PlayerView] Song a1 | Prev | Pause | Next"));
        // Prev from index 0 wraps around to the last index, 2.
        host.step("tap:mplayer_prev");
        assertEquals(2, player.currentIndex);
        assertTrue(host.screen(), host.screen().contains("[PlayerView] Loading… | Song gzGone00001 |"));
        // Next from 2 wraps around to 0.
        host.step("tap:mplayer_next");
        assertEquals(0, player.currentIndex);
        assertTrue(player.isActivelyPlaying());
        assertTrue(host.screen(), host.screen().contains("Now playing: Song a1"));
        // Two nexts from 0 reach index 2, the unplayable video, again.
        host.steps("tap:mplayer_next", "tap:mplayer_next");
        assertTrue(host.screen(), host.screen().contains("[PlayerView] Loading… | Song gzGone00001 |"));
    }

    @Test
    public void theEndOfAVideoPlaysTheNextAndFullScreenPlaysTheLastBeforeTheWrap() throws Exception {
        PlayerFow player = play("a1", "a2", "a3");
        // "end" completes the current video, and playback moves from 0 to 1.
        host.step("end");
        assertEquals(1, player.currentIndex);
        assertTrue(player.isActivelyPlaying());
        // A video that ends in full screen still advances the floating player's index, here from 1
        // to 2.
        host.steps("tap:mplayer_fullscreen", "end");
        assertEquals(2, player.currentIndex);
        assertTrue(player.isActivelyPlaying());
        host.steps("tap:mplayer_fullscreen", "end");
        // From the last index, 2, an end wraps around to 0.
        assertEquals(0, player.currentIndex);
    }

    @Test
    public void aVideoChosenWhileAnotherPlaysIsPlayedButTheNotificationsReturnLeavesItAlone() throws Exception {
        PlayerFow player = play("a1", "a2");
        // Opening a second list at index 1 while a1 plays switches the player to b2.
        PlayerFowActvity.open(app, 1, TestData.videos("b1", "b2"));
        host.settle();
        assertTrue(shadowOf(player.player).getVideoURIString().contains("v=b2&"));
        assertTrue(player.isActivelyPlaying());
        // Kept so the test can show that the notification's intent does not prepare the stream
        // again.
        MediaPlayer.OnPreparedListener playing = shadowOf(player.player).getOnPreparedListener();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Launches the first active notification's content intent, as a tap on it would.
        host.launch(shadowOf(nm.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent());
        assertSame(playing, shadowOf(player.player).getOnPreparedListener());
        assertTrue(player.isActivelyPlaying());
    }

    @Test
    public void aFailingStreamIsRetriedOnceThenSkippedAndTooManyErrorsStop() throws Exception {
        PlayerFow player = play("a1", "a2", "a3");
        // The first failure retries the same video: the index stays 0 and nothing is broadcast.
        fail(player);
        assertEquals(0, player.currentIndex);
        assertTrue(player.isActivelyPlaying());
        // The second failure skips to index 1 and broadcasts ACTION_ERROR.
        fail(player);
        assertEquals(1, player.currentIndex);
        assertEquals("[ACTION_ERROR]", broadcasts.toString());
        // The third failure no longer skips, stays at index 1 and adds ACTION_MAX_ERROR.
        fail(player);
        assertEquals(1, player.currentIndex);
        assertEquals("[ACTION_ERROR, ACTION_MAX_ERROR]", broadcasts.toString());
    }

    @Test
    public void withoutNetworkTheErrorNotificationShowsAndTheServiceStops() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, play leaves no running service and the error notification shows
        // the network text.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(play("a1"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.err_network_unavailable),
                shadowOf(nm.getActiveNotifications()[0].getNotification()).getContentText());
    }

    @Test
    public void aPageWithNoPlayableFormatPlaysNothing() throws Exception {
        PlayerFow player = play("gzGone00001");
        // The page yields no stream URL, so nothing plays and the view offers only Close.
        assertNull(player.videos.get(0).getStreamUrl());
        assertFalse(player.isActivelyPlaying());
        assertTrue(host.screen(), host.screen().contains("[PlayerView] Close\n"));
    }

    @Test
    public void fullScreenPlaysTheStreamAndBackReturnsToTheSameVideo() throws Exception {
        PlayerFow player = play("a1", "a2");
        host.step("tap:mplayer_next");
        host.step("tap:mplayer_fullscreen");
        // Full screen is the current activity while the floating player is paused.
        FullScreenActivity full = (FullScreenActivity) host.current();
        assertFalse(player.isActivelyPlaying());
        assertTrue(full.videoView.isPlaying());
        assertEquals(player.videos.get(1).getStreamUrl(), shadowOf(full.videoView).getVideoURIString());
        // Back returns to index 1, which plays again.
        host.step("back");
        assertEquals(1, player.currentIndex);
        assertTrue(player.isActivelyPlaying());
        assertTrue(host.screen(), host.screen().contains("[PlayerView] Song a2"));
    }

    @Test
    public void losingAudioFocusPausesAndRegainingItResumes() throws Exception {
        PlayerFow player = play("a1");
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener from the player's last audio focus request.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(am).getLastAudioFocusRequest().listener;
        // A transient loss pauses playback; regaining focus resumes it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlayingNow());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlayingNow());
    }

    @Test
    public void removingTheTaskStartsRemoveTaskActivity() throws Exception {
        PlayerFow player = play("a1");
        // Called directly, as the system would when the task is removed.
        player.onTaskRemoved(new Intent());
        assertEquals(RemoveTaskActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
