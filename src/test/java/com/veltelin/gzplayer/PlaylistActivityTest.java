/*
 * Robolectric tests that drive the playlist screen with step strings such as tap, hold, pick,
 * type, search and back, then check the screen's text, the latest toast or dialog, the database
 * and the floating player's queue. Each test starts from three playlists: two with musics and one
 * empty. This lets counts and order be checked as plain text. Errors are read from the latest
 * dialog's message view and notices from the latest toast, so each assertion must follow the step
 * that raised them.
 */
package com.veltelin.gzplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import com.veltelin.gzplayer.database.ItemField;
import com.veltelin.gzplayer.database.MediaDatabase;
import com.veltelin.gzplayer.database.VideoStore;
import com.veltelin.gzplayer.floatingpopup.PlayerFow;
import com.veltelin.gzplayer.model.StoragePaths;
import com.veltelin.gzplayer.model.YTPlayer;
import com.veltelin.gzplayer.start.AppHost;
import com.veltelin.gzplayer.testing.TestData;
import com.veltelin.gzplayer.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

/**
 * The main screen's jobs, driven as the start drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {
    /**
     * The application context, used to resolve the expected strings and to reach system services.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Each string is a playlist title followed by its music ids after the colon; Empty has
        // none.
        host = TestData.launch("Rock:r1,r2", "Jazz:j1", "Empty:");
    }

    private String error() {
        // Reads the message view of the latest dialog, where the error dialogs put their text.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The ids of the videos the floating player was handed. */
    private String floating() {
        StringBuilder sb = new StringBuilder();
        // Joins the video ids held by the running floating player, each followed by a comma, so
        // two videos give r1,r2,.
        for (com.veltelin.gzplayer.model.VideoYoutube video : host.running(PlayerFow.class).videos) {
            sb.append(video.getVideoId()).append(',');
        }
        return sb.toString();
    }

    @Test
    public void opensOnThePlaylistsAndThePlayerBar() {
        String screen = host.screen();
        // Each row reads title, music count and a Musics label, with | between the texts; Empty
        // shows 0.
        assertTrue(screen, screen.contains("Rock | 2 | Musics | Jazz | 1 | Musics | Empty | 0"));
        assertNotNull(host.current().findViewById(R.id.mplayer_layout_magic_id));
    }

    @Test
    public void exportsImportsAndMergesTheDatabaseFromTheMoreMenu() throws Exception {
        // Export writes the backup file at the fixed backup path.
        host.steps("tap:more", "pick:Database…", "pick:Export", "pick:OK");
        assertTrue(new File(StoragePaths.DB_BACKUP_PATH).exists());
        // With a Pop-only backup loaded into the live database, the UI Import must bring back the
        // exported Rock and Jazz counts.
        MediaDatabase.getInstance().importDatabase(TestData.backup("b.db", "Pop:p1"));
        host.steps("tap:more", "pick:Database…", "pick:Import", "pick:OK");
        assertTrue(host.screen(), host.screen().contains("Rock | 2 | Musics | Jazz | 1"));
        // Merging the exported backup into data holding Rock with r3 and Pop must add r1 and r2 to
        // Rock, 1 + 2 = 3, and add Jazz without a second Rock.
        MediaDatabase.getInstance().importDatabase(TestData.backup("c.db", "Rock:r3", "Pop:p1"));
        host.steps("tap:more", "pick:Database…", "pick:Merge", "pick:OK");
        assertTrue(host.screen(), host.screen().contains("Rock | 3 | Musics | Pop | 1 | Musics | Jazz | 1"));
    }

    @Test
    public void anUnreadableOrForeignBackupShowsItsError() throws Exception {
        // No backup exists yet, so Import fails with the access error.
        host.steps("tap:more", "pick:Database…", "pick:Import", "pick:OK");
        assertEquals(app.getString(R.string.msg_fail_access_exdb), error());
        File file = new File(StoragePaths.DB_BACKUP_PATH);
        file.getParentFile().mkdirs();
        // A text file at the backup path must be rejected as not a database, and the playlists
        // must stay as they were.
        try (FileWriter w = new FileWriter(file)) {
            w.write("a shopping list, not a database: bread, milk, tea, and some more lines to fill a page");
        }
        // back dismisses the open error dialog before the next menu steps.
        host.steps("back", "tap:more", "pick:Database…", "pick:Merge", "pick:OK");
        assertEquals(app.getString(R.string.err_bad_db_file), error());
        assertTrue(host.screen().contains("Rock | 2"));
    }

    @Test
    public void aTappedPlaylistPlaysItsOwnMusicsInTheFloatingPlayer() throws Exception {
        // Picking a playlist hands the floating player that playlist's musics in order.
        host.steps("pick:Rock");
        assertEquals("r1,r2,", floating());
        assertTrue(host.screen(), host.screen().contains("Now playing: Song r1"));
        host.steps("pick:Jazz");
        assertEquals("j1,", floating());
        // The store's list under id 0 holds only j1 after Jazz, so the second pick replaced the
        // list rather than extending it.
        VideoStore store = new VideoStore(app).open();
        Cursor queue = store.getVideosByPlaylist(0);
        assertEquals(1, queue.getCount());
        queue.close();
        store.close();
        // Play all queues every playlist's musics, Rock then Jazz, and announces it in a toast.
        host.steps("tap:playall");
        assertEquals("r1,r2,j1,", floating());
        assertEquals(app.getString(R.string.msg_play_all_musics), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyPlaylistOrNoNetworkShowsAMessage() throws Exception {
        // An empty playlist only raises a toast.
        host.steps("pick:Empty");
        assertEquals(app.getString(R.string.msg_empty_playlist), ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity check reports no network, so picking Rock
        // gives the network toast and starts no floating player.
        shadowOf(cm).setActiveNetworkInfo(null);
        host.steps("pick:Rock");
        assertEquals(app.getString(R.string.err_network_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(null, host.running(PlayerFow.class));
    }

    @Test
    public void theContextMenuRenamesDeletesCopiesAndShares() throws Exception {
        // Rename, then copy twice: the first copy adds both musics to Jazz, the second finds both
        // already there, so Jazz ends at 1 + 2 = 3.
        host.steps("hold:Rock", "pick:Rename", "type:edit:Hard rock", "pick:OK");
        assertTrue(host.screen().contains("Hard rock | 2"));
        host.steps("hold:Hard rock", "pick:Copy to playlist", "pick:Jazz");
        assertEquals("Done : 2\nAlready there : 0\nErrors : 0", ShadowToast.getTextOfLatestToast());
        host.steps("hold:Hard rock", "pick:Copy to playlist", "pick:Jazz");
        assertEquals("Done : 0\nAlready there : 2\nErrors : 0", ShadowToast.getTextOfLatestToast());
        assertTrue(host.screen().contains("Jazz | 3"));

        // Share comes before Delete, so the shared file holds Jazz with its 3 musics; that file is
        // then loaded to check it holds exactly that one playlist.
        host.steps("hold:Jazz", "pick:Share");
        host.steps("hold:Jazz", "pick:Delete", "pick:OK");
        assertFalse(host.screen().contains("Jazz"));
        // handedOff is the chooser intent; the send intent sits inside it as EXTRA_INTENT.
        Intent send = host.handedOff.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("GZ Player playlist:Jazz", send.getStringExtra(Intent.EXTRA_SUBJECT));
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        MediaDatabase.getInstance().importDatabase(shared);
        Cursor playlists = MediaDatabase.getInstance().queryPlaylists(new ItemField[] { ItemField.TITLE, ItemField.SIZE });
        assertTrue(playlists.moveToFirst());
        // Title, size and row count in one string: a single playlist, Jazz, with 3 musics.
        assertEquals("Jazz 3 1", playlists.getString(0) + " " + playlists.getLong(1) + " " + playlists.getCount());
        playlists.close();
    }

    @Test
    public void searchSavesTheQueryAndOpensTheMatchingMusics() throws Exception {
        // Searching opens the musics screen with the matching Song r2 listed first.
        host.steps("tap:dbsearch", "search:Song r2");
        assertTrue(host.current() instanceof MusicsActivity);
        assertTrue(host.screen(), host.screen().contains("Song r2 — Artist r2 | Song j1 — Artist j1 | Song r1"));
        Uri suggestions = Uri.parse("content://com.veltelin.gzplayer.SearchSuggestionProvider/suggestions");
        // The test waits until the saved query shows up as one row in the suggestions provider
        // before clearing it.
        TestData.waitFor(() -> count(suggestions) == 1);
        host.steps("back", "tap:more", "pick:Clear search history");
        assertEquals(0, count(suggestions));
        assertEquals(app.getString(R.string.msg_search_history_cleared), ShadowToast.getTextOfLatestToast());
    }

    private int count(Uri uri) {
        // Counts every row the provider returns for uri, then closes the cursor.
        Cursor c = app.getContentResolver().query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void autoStopNeedsPlaybackAndTheDrawerOpensTheCurrentPlaylist() throws Exception {
        // Auto-stop is refused with an error while nothing plays.
        host.steps("tap:more", "pick:Auto-stop");
        assertEquals(app.getString(R.string.msg_autostop_not_allowed), error());
        // back closes the error; picking Rock and opening the current playlist starts playback in
        // the video screen.
        host.steps("back", "pick:Rock", "tap:home", "pick:Current playlist");
        assertTrue(host.current() instanceof VideoPlayerActivity);
        TestData.waitFor(() -> YTPlayer.getInstance().isPlaying());
        // Once playback runs, Auto-stop accepts the 30 minute choice and the player records it.
        host.steps("back", "tap:more", "pick:Auto-stop", "pick:30 minutes");
        assertTrue(YTPlayer.getInstance().isAutoStop());
        // The home menu leads back to the playlist screen.
        host.steps("tap:home", "pick:Manage playlists");
        assertTrue(host.current() instanceof PlaylistActivity);
    }

    @Test
    public void backStopsThePlayerOnlyWhenStopOnExitIsSet() throws Exception {
        host.steps("pick:Rock", "tap:home", "pick:Current playlist");
        TestData.waitFor(() -> YTPlayer.getInstance().isPlaying());
        // With stop-on-exit off, two backs leave the screens and the player keeps its video.
        host.steps("back", "back");
        assertTrue(YTPlayer.getInstance().hasVideo());
        // commit writes the preference synchronously, so the relaunched screen reads true.
        AppUtils.getPreferences().edit().putBoolean(app.getString(R.string.csstoponexit), true).commit();
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Now a single back from the relaunched screen clears the player's video.
        host.steps("back");
        assertFalse(YTPlayer.getInstance().hasVideo());
    }
}
