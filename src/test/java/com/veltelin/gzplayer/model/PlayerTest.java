/*
 * Tests YTPlayer, the player singleton, with YoutubeServer.start() answering requests and every
 * media source reported as 1000 ms long, so that moving the main looper on by two seconds finishes
 * a video. Each test starts playback with play(list, index), then uses waitFor to let the looper
 * and the player's threads run until a state holds, and elapse to move the clock. The UI tests
 * build MusicsActivity to watch its player bar, notification and volume dialog follow the player.
 * Further tests cover readEntries, VideoYoutube parceling and ResourceCache.
 */
package com.veltelin.gzplayer.model;

import static com.veltelin.gzplayer.testing.TestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltelin.gzplayer.MusicsActivity;
import com.veltelin.gzplayer.R;
import com.veltelin.gzplayer.database.ItemColumn;
import com.veltelin.gzplayer.database.MediaDatabase;
import com.veltelin.gzplayer.testing.TestData;
import com.veltelin.gzplayer.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import standin.YoutubeServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private YTPlayer player;

    @Before
    public void setUp() throws Exception {
        YoutubeServer.start();
        TestData.resetSingletons();
        // Gives every data source a 1000 ms duration and no preparation delay, so a video ends
        // once the looper passes one second.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Taken after resetSingletons, so each test gets a new player.
        player = YTPlayer.getInstance();
    }

    /**
     * True only while playback runs and the current video has that id.
     */
    private boolean playing(String id) {
        return player.isPlaying() && id.equals(player.getVideo().getVideoId());
    }

    /**
     * Moves the main looper's clock forward, running any delayed work that falls due in that time.
     */
    private static void elapse(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void playsTheNextVideoWhenOneEndsAndRepeatsOnlyWhenAsked() throws Exception {
        player.play(TestData.videos("a1", "a2"), 0);
        waitFor(() -> playing("a1"));
        // For a1 the stream with itag=18 is chosen.
        assertTrue(player.getVideo().getStreamUrl().contains("itag=18"));
        // Two seconds pass a1's 1000 ms length, so a2 starts.
        elapse(2);
        waitFor(() -> playing("a2"));
        elapse(2);
        // With repeat off, the player stays completed after the last video instead of wrapping
        // around.
        assertEquals(PlayerState.PLAYBACK_COMPLETED, player.getState());

        // With the repeat preference on, a one-video list plays b1 again after it ends.
        AppUtils.getPreferences().edit().putBoolean(AppUtils.getString(R.string.csrepeat), true).commit();
        player.play(TestData.videos("b1"), 0);
        waitFor(() -> playing("b1"));
        elapse(2);
        waitFor(() -> playing("b1"));
    }

    @Test
    public void aVideoWithNoPlayableFormatIsAnError() throws Exception {
        player.play(TestData.videos("gzGone00001"), 0);
        waitFor(() -> PlayerState.ERROR == player.getState());
    }

    @Test
    public void theBarFollowsThePlayerAndItsButtonPausesAndStarts() throws Exception {
        MusicsActivity activity = Robolectric.buildActivity(MusicsActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.mplayer_title);
        ImageView button = activity.findViewById(R.id.mplayer_btnplay);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The bar is hidden before anything plays.
        assertEquals(View.GONE, activity.findViewById(R.id.mplayer_control).getVisibility());

        player.play(TestData.videos("c1"), 0);
        // The title carries a preparing prefix until the stream is ready.
        assertEquals("(Preparing) Song c1", title.getText().toString());
        waitFor(() -> player.isPlaying());
        assertEquals("Song c1", title.getText().toString());
        assertSame(ButtonTag.PAUSE, button.getTag());
        assertEquals(R.drawable.ic_media_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals("Song c1", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));

        // A click while playing pauses; the tag becomes STOP and turns to START after half a
        // second.
        button.performClick();
        assertEquals(PlayerState.PAUSED, player.getState());
        assertSame(ButtonTag.STOP, button.getTag());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertSame(ButtonTag.START, button.getTag());
        button.performClick();
        assertTrue(player.isPlaying());

        // Stopping hides the bar and removes every notification.
        player.stop();
        assertEquals(View.GONE, activity.findViewById(R.id.mplayer_control).getVisibility());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void aScreenWithoutTheBarAttachesAndDetaches() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // This activity has no player bar, and attach and detach must still not throw.
        player.attach(screen, new CallbackHandler() {
        });
        player.detach(screen);
    }

    @Test
    public void autoStopStopsPlaybackWhenItsTimeComes() throws Exception {
        MusicsActivity activity = Robolectric.buildActivity(MusicsActivity.class).setup().get();
        // Auto stop is not allowed until something plays.
        assertFalse(player.isAutoStopAllowed());
        player.play(TestData.videos("d1"), 0);
        waitFor(() -> player.isPlaying());
        assertTrue(player.isAutoStopAllowed());
        // Ten minutes in milliseconds, 10 * 60 * 1000 = 600000, which the bar shows as "10min".
        player.setAutoStop(10 * 60 * 1000);
        TextView minutes = activity.findViewById(R.id.mplayer_status_autostop_time);
        assertEquals("10min", minutes.getText().toString());
        // The text is cleared before the tick so that the later check shows it was written again.
        minutes.setText("");
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        elapse(9 * 60);
        assertEquals("10min", minutes.getText().toString());
        assertTrue(player.hasVideo());
        // At ten minutes auto stop drops the video, turns itself off and hides the minutes.
        elapse(60);
        assertFalse(player.hasVideo());
        assertFalse(player.isAutoStop());
        assertEquals(View.GONE, minutes.getVisibility());
    }

    @Test
    public void theVolumeDialogSetsAndStoresAVideosVolume() throws Exception {
        // Puts v1 in the database with the backup's volume of 40, which the player uses when it
        // starts the video.
        MediaDatabase.getInstance().mergeDatabase(TestData.backup("v.db", "Mix:v1"));
        Robolectric.buildActivity(MusicsActivity.class).setup();
        player.play(TestData.videos("v1"), 0);
        waitFor(() -> player.isPlaying());
        assertEquals(40, player.getVolume());

        player.showVolumeDialog("Song v1", "v1");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        SeekBar seekbar = dialog.findViewById(R.id.seekbar);
        assertEquals(40, seekbar.getProgress());
        // Moving the seek bar changes the player's volume at once.
        seekbar.setProgress(70);
        assertEquals(70, player.getVolume());
        // Dismissing the dialog and idling the looper stores the new volume, which reads back as a
        // Long.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(70L, MediaDatabase.getInstance().getValue("v1", ItemColumn.VOLUME));
    }

    @Test
    public void readEntriesKeepsTheColumnsAndShufflesOnlyWhenAsked() {
        MatrixCursor cursor = new MatrixCursor(new String[] { "a", "id", "title", "author", "volume", "time" });
        for (int i = 0; i < 30; ++i) {
            cursor.addRow(new Object[] { "x", "id" + i, "T" + i, "A" + i, i, 1000 + i });
        }
        // Column indexes 1 to 5 pick id, title, author, volume and time and skip column "a"; the
        // call closes the cursor.
        PlaylistEntry[] entries = player.readEntries(cursor, 1, 2, 3, 4, 5, false);
        assertTrue(cursor.isClosed());
        assertEquals(30, entries.length);
        // Row 7 has volume 7 and time 1007, and the time lands in size.
        assertEquals("id7 T7 A7 7 1007", entries[7].id + " " + entries[7].title + " " + entries[7].author + " "
                + entries[7].volume + " " + entries[7].size);

        cursor = new MatrixCursor(new String[] { "id", "title", "author", "volume", "time" });
        StringBuilder inOrder = new StringBuilder();
        for (int i = 0; i < 30; ++i) {
            cursor.addRow(new Object[] { "id" + i, "T", "A", 0, 0 });
            inOrder.append("id").append(i).append(',');
        }
        StringBuilder shuffled = new StringBuilder();
        for (PlaylistEntry entry : player.readEntries(cursor, 0, 1, 2, 3, 4, true)) {
            shuffled.append(entry.id).append(',');
        }
        assertNotEquals(inOrder.toString(), shuffled.toString());
        assertEquals(inOrder.length(), shuffled.length());
    }

    @Test
    public void aVideoSurvivesAParcel() {
        VideoYoutube video = TestData.videos("p1").get(0);
        // Only the stream URL is set, and the copy returns it as both the stream and the fallback
        // URL.
        video.setStreamUrl("http://s/1");
        Parcel parcel = Parcel.obtain();
        video.writeToParcel(parcel, 0);
        // Rewinds so that the creator reads from the start.
        parcel.setDataPosition(0);
        VideoYoutube copy = (VideoYoutube) VideoYoutube.CREATOR.createFromParcel(parcel);
        assertEquals("p1 Song p1 http://s/1 http://s/1", copy.getVideoId() + " " + copy.getTitle() + " "
                + copy.getStreamUrl() + " " + copy.getFallbackUrl());
        // A new video with no stream has no fallback URL.
        assertNull(new VideoYoutube().getFallbackUrl());
    }

    @Test
    public void resourceCacheReturnsWhatItCached() {
        // A resource that is always valid and is stored under the key "k".
        CachedResource resource = new CachedResource() {
            @Override
            public String getKey() {
                return "k";
            }

            @Override
            public boolean isValid() {
                return true;
            }
        };
        ResourceCache.getInstance().cache(resource);
        assertSame(resource, ResourceCache.getInstance().getCached("k"));
        // A key that was never cached gives null.
        assertNull(ResourceCache.getInstance().getCached("other"));
    }
}
