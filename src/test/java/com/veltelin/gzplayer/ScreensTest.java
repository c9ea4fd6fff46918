/*
 * Robolectric tests for the screens reached from the playlist screen: the musics lists, the
 * keyword search, the volume dialog, the video player with its quality choice, and the YouTube
 * search. Each test starts from two playlists, Rock with r1 and r2 and Jazz with j1. The tests
 * then check screen text, toasts, the floating player's queue and position, a stored volume and
 * the saved quality.
 */
package com.veltelin.gzplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltelin.gzplayer.database.ItemColumn;
import com.veltelin.gzplayer.database.MediaDatabase;
import com.veltelin.gzplayer.floatingpopup.PlayerFow;
import com.veltelin.gzplayer.model.YTPlayer;
import com.veltelin.gzplayer.start.AppHost;
import com.veltelin.gzplayer.testing.TestData;
import com.veltelin.gzplayer.util.AppUtils;
import com.veltelin.gzplayer.util.Quality;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens the main screen opens, driven as the start drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = TestData.launch("Rock:r1,r2", "Jazz:j1");
    }

    private boolean shows(String text) {
        // True when the current screen's text contains text anywhere.
        return host.screen().contains(text);
    }

    @Test
    public void musicsOfAPlaylistOrOfAllPlayFromTheOneTapped() throws Exception {
        // detaillist opens the musics of Rock, headed by its title.
        host.steps("tap:detaillist");
        assertTrue(host.current() instanceof MusicsActivity);
        assertTrue(host.screen(), shows("Rock | Song r1 — Artist r1 | Song r2 — Artist r2 |"));
        // Tapping the second music queues the whole playlist and starts at index 1, not 0.
        host.steps("pick:Song r2");
        PlayerFow player = host.running(PlayerFow.class);
        assertEquals(2, player.videos.size());
        assertEquals(1, player.currentIndex);
        assertTrue(shows("Now playing: Song r2"));
        // recently_played lists the musics of every playlist under the All musics title.
        host.steps("back", "tap:recently_played");
        assertTrue(shows("All musics | Song j1 — Artist j1 | Song r1 — Artist r1 | Song r2 — Artist r2"));
    }

    @Test
    public void aKeywordThatMatchesNothingSaysSo() throws Exception {
        // A search with no match still opens the musics screen and shows the no-match toast.
        host.steps("search:nothing like it");
        assertTrue(host.current() instanceof MusicsActivity);
        assertEquals(app.getString(R.string.msg_no_match), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLongPressSetsTheMusicsVolume() throws Exception {
        // Holding a music opens a dialog with a seek bar; the progress set to 80 becomes r2's
        // stored volume once back closes the dialog.
        host.steps("tap:recently_played", "hold:Song r2");
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekbar)).setProgress(80);
        host.steps("back");
        assertEquals(80L, MediaDatabase.getInstance().getValue("r2", ItemColumn.VOLUME));
    }

    @Test
    public void theCurrentPlaylistPlaysTogglesItsControlsAndPicksTheQuality() throws Exception {
        // Playing Rock and opening the current playlist starts r1, its first music, in the video
        // screen.
        host.steps("pick:Rock", "tap:home", "pick:Current playlist");
        VideoPlayerActivity screen = (VideoPlayerActivity) host.current();
        TestData.waitFor(() -> YTPlayer.getInstance().isPlaying());
        assertEquals("r1", YTPlayer.getInstance().getVideo().getVideoId());
        // Each tap on the surface flips the controls, so a second tap brings them back.
        host.steps("tap:mplayer_surface");
        assertFalse(screen.isControlsVisible());
        host.steps("tap:mplayer_surface");
        assertTrue(screen.isControlsVisible());
        // Picking HIGH stores it as the quality preference, which AppUtils.getQuality reads back,
        // and the status shows [H].
        host.steps("tap:video_quality", "pick:HIGH");
        assertEquals(Quality.HIGH, AppUtils.getQuality());
        assertEquals("[H]", ((TextView) screen.findViewById(R.id.mplayer_status_quality)).getText().toString());
    }

    @Test
    public void youtubeSearchesListVideosThatPlayWhenTapped() throws Exception {
        // A search by author lists both Lake videos; picking the second plays it at index 1.
        host.steps("tap:more", "pick:YouTube search…", "pick:Videos with author", "type:search_text:lake",
                "tap:search_go");
        assertTrue(host.screen(), shows("Quiet Lake at Dawn — Velt Nature | Lake Storm Timelapse — Velt Nature"));
        host.steps("pick:Lake Storm");
        assertEquals(1, host.running(PlayerFow.class).currentIndex);
        // back leaves the player; the user playlist search takes a playlist id as its text.
        host.steps("back", "tap:more", "pick:YouTube search…", "pick:User playlist", "type:search_text:PLgzKitchen1",
                "tap:search_go");
        assertTrue(host.screen(), shows("Bread Without Knead — Kitchen Lab"));
        // An id that matches no list gives the YouTube error dialog.
        host.steps("type:search_text:PLnoSuchList", "tap:search_go");
        assertEquals(app.getString(R.string.err_youtube),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
