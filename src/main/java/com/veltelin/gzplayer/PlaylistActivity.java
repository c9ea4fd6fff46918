/*
 * Shows the list of playlists and turns taps, long-press menu choices and dialog picks into
 * database work, background tasks and playback. Playback goes through playFromCursor: it rebuilds
 * playlist 0 of the local video store from a cursor read with PLAYLIST_COLUMNS, reads those rows
 * back as VideoYoutube objects and opens the floating player at the first one. Database export,
 * import and merge start from confirm dialogs, and the file methods that do the work block in
 * waitForPendingWork, so they must run off the main thread. onPause marks the database state and
 * onResume reloads the list only if the database changed since that mark. playlistTable is opened
 * in onCreate and closed in onDestroy.
 */
package com.veltelin.gzplayer;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.veltelin.gzplayer.database.ItemColumn;
import com.veltelin.gzplayer.database.ItemField;
import com.veltelin.gzplayer.database.MediaDatabase;
import com.veltelin.gzplayer.database.VideoStore;
import com.veltelin.gzplayer.floatingpopup.PlayerFowActvity;
import com.veltelin.gzplayer.model.Describable;
import com.veltelin.gzplayer.model.DeviceInfoSource;
import com.veltelin.gzplayer.model.PlaylistEntry;
import com.veltelin.gzplayer.model.ReportScope;
import com.veltelin.gzplayer.model.SearchSuggestionProvider;
import com.veltelin.gzplayer.model.StoragePaths;
import com.veltelin.gzplayer.model.VideoYoutube;
import com.veltelin.gzplayer.model.YTPlayer;
import com.veltelin.gzplayer.io.DbFileOperation;
import com.veltelin.gzplayer.transfer.PlaylistExporter;
import com.veltelin.gzplayer.util.AppUtils;
import com.veltelin.gzplayer.util.DialogUtils;
import com.veltelin.gzplayer.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PlaylistActivity extends YTMPActivity implements Describable {
	private static final Logger LOG = new Logger(PlaylistActivity.class);

	/**
	 * The column order is fixed: playFromCursor and MusicsActivity read indexes 0 to 4 in exactly
	 * this order, so reordering or inserting columns shifts every field read.
	 */
	static final ItemColumn[] PLAYLIST_COLUMNS = { ItemColumn.VIDEOID, ItemColumn.TITLE, ItemColumn.AUTHOR, ItemColumn.VOLUME,
		ItemColumn.PLAYTIME };

	/**
	 * Shared singleton; markState, hasMark, isChangedSinceMark and clearMark are keyed by this
	 * activity.
	 */
	final MediaDatabase musicDatabase = MediaDatabase.getInstance();

	/**
	 * Shared player; onResume attaches it with playerListener and onPause detaches it.
	 */
	final YTPlayer player = YTPlayer.getInstance();
	private final PlaylistListener playerListener = new PlaylistListener(this);

	private ListView listView;
    /**
     * Local video store; playlist id 0 serves as the play queue that playFromCursor empties and
     * refills on each call.
     */
    protected VideoStore playlistTable;


    /**
     * The target is always the fixed backup path; the message shows "=>" for database to file,
     * while import and merge show "<=".
     */
    final void exportDatabase(final View view) {
		final File file = new File(StoragePaths.DB_BACKUP_PATH);
		DialogUtils.createTextConfirmDialog(this, getResources().getText(R.string.export), getResources().getText(R.string.database)
				+ " => " + file.getAbsolutePath(), new ExportDbConfirmListener(this, file)).show();
	}

	final void mergeDatabase(final View view) {
		final File file = new File(StoragePaths.DB_BACKUP_PATH);
		DialogUtils.createTextConfirmDialog(this, getResources().getText(R.string.merge),
				getResources().getText(R.string.database) + " <= " + file.getAbsolutePath(), new MergeDbConfirmListener(this, file)).show();
	}

	final void showDatabaseMenu(final View view) {
		// The menu lists export, import and merge in this order for PlaylistActionMenuListener to
		// act on.
		DialogUtils.createMenuDialog(this, new PlaylistActionMenuListener(this, view), R.string.database, new int[] {
				R.string.export, R.string.import_, R.string.merge }).show();
	}

	final void openVideoSearch(final View view) {
		Intent i = new Intent(this, YTVideoSearchAuthorActivity.class);
		startActivity(i);
	}

	final void openPlaylistSearch(final View view) {
		Intent i = new Intent(this, YTPlaylistSearchActivity.class);
		startActivity(i);
	}

	final void showYtSearchMenu(final View view) {
		DialogUtils.createMenuDialog(this, new PlaylistViewMenuListener(this, view), R.string.ytsearch, new int[] {
				R.string.videos_with_author, R.string.user_playlist }).show();
	}

	final void showAutostopMenu(final View view) {
		DialogUtils.createMenuDialog(this, new SleepTimerListener(this), R.string.autostop, new int[] { R.string.off,
				R.string.time10m, R.string.time20m, R.string.time30m, R.string.time1h, R.string.time2h }).show();
	}

	final PlaylistAdapter getPlaylistAdapter() {
		// This cast holds because onCreate always installs a PlaylistAdapter on this list.
		return (PlaylistAdapter) listView.getAdapter();
	}

	final void showOptionsMenu(final View view) {
		final int[] entries = new int[] {
			R.string.clear_search_history, R.string.dbmore, R.string.ytsearchmore, R.string.autostop };
		DialogUtils.createMenuDialog(this,
				new PlaylistMoreMenuListener(this, view), -1, entries).show();
	}

	void clearSearchHistory(final View view) {
		SearchSuggestionProvider.clearHistory();
		DialogUtils.showMessage(this, R.string.msg_search_history_cleared);
	}

	/**
	 * Returns the database's numeric result mapped by ResultCode.fromCode; blocks for at least two
	 * seconds in waitForPendingWork first.
	 */
	ResultCode exportToFile(final File path) {
		waitForPendingWork();
		// Creates missing parent folders so the export can create the file; the mkdirs result is
		// not checked, so a failure shows only in the export's own code.
		new File(path.getAbsoluteFile().getParent()).mkdirs();
		return ResultCode.fromCode(musicDatabase.exportDatabase(path));
	}

	void playAllMusics(final View view) {
		playFromCursor(musicDatabase.queryAllItems(PLAYLIST_COLUMNS, null, false));
		DialogUtils.showMessage(this, R.string.msg_play_all_musics);
	}

	ResultCode importFromFile(final File path) {
		waitForPendingWork();
		return ResultCode.fromCode(musicDatabase.importDatabase(path));
	}

	ResultCode mergeFromFile(final File path) {
		waitForPendingWork();
		return ResultCode.fromCode(musicDatabase.mergeDatabase(path));
	}

	/**
	 * Takes target before source, but the task constructor takes source before target; keep the
	 * two orders apart when calling.
	 */
	void copyPlaylist(final long targetId, final long sourceId) {
		final PlaylistDuplicateCountTask task = new PlaylistDuplicateCountTask(this, sourceId, targetId);
		new BackgroundTask(this, task, ProgressStyle.SPIN, R.string.copying).start();
	}

	private void sharePlaylist(final AdapterView.AdapterContextMenuInfo menuInfo) {
		// The size field is read as a Long; a size of zero or less counts as empty and nothing is
		// written or shared.
		if (0L >= (Long) musicDatabase.getPlaylistField(menuInfo.id, ItemField.SIZE)) {
			DialogUtils.showMessage(this, R.string.msg_empty_playlist);
		}
		else {
			File filePath = null;
			try {
				// A temp file in the cache folder gives each share a unique name with the
				// ".gzplayer" suffix, so earlier shares are not overwritten.
				filePath = File.createTempFile(AppUtils.getString(R.string.share_pl_attachment), ".gzplayer", new File(StoragePaths.CACHE_DIR));
			}
			catch (final IOException e) {
				// On an IOException no task is started and the share stops here.
				DialogUtils.showMessage(this, R.string.err_io_file);
				return;
			}
			// The export operation is only built here; SharePlaylistTask runs it in the background
			// under a spinner.
			final DbFileOperation op = PlaylistExporter.createExport(filePath, menuInfo.id);
			final SharePlaylistTask task = new SharePlaylistTask(this, menuInfo, filePath, op);
			new BackgroundTask(this, task, ProgressStyle.SPIN, R.string.preparing).start();
		}
	}

	void deletePlaylist(final long plId) {
		final DeletePlaylistTask task = new DeletePlaylistTask(this, plId);
		new BackgroundTask(this, task, ProgressStyle.SPIN, R.string.deleting).start();
	}

	void importDatabase(final View view) {
		final File file = new File(StoragePaths.DB_BACKUP_PATH);
		DialogUtils.createTextConfirmDialog(this, getResources().getText(R.string.import_),
				getResources().getText(R.string.database) + " <= " + file.getAbsolutePath(), new ImportDbConfirmListener(this, file)).show();
	}

	void openSearch(final View view) {
		startSearch(null, false, null, false);
	}

	/**
	 * Handles the actions of the playlist context menu.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem menuItem) {
		// Stays true for the four handled ids; an unknown id returns false so the framework can
		// pass the selection on.
		boolean succ = true;
		// The menu info is an AdapterContextMenuInfo because the menu is registered on the
		// ListView; its id is the playlist row id and its position the row in the list.
		final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
		switch (menuItem.getItemId()) {
			case R.id.delete:// delete this playlist
				confirmDelete(menuInfo);
				break;
			case R.id.rename:
				showRenameDialog(menuInfo);
				break;
			case R.id.copy_to:
				copyToPlaylist(menuInfo);
				break;
			case R.id.share:
				sharePlaylist(menuInfo);
				break;
			default:
				succ = false;
				AppUtils.assertTrue(false);
				break;
		}
		return succ;
	}

	private void copyToPlaylist(final AdapterView.AdapterContextMenuInfo menuInfo) {
		final PlaylistItemSelectListener listener = new PlaylistItemSelectListener(this, menuInfo);
		DialogUtils.createPlaylistChooser(MediaDatabase.getInstance(), this, R.string.copy_to, null, listener, menuInfo.id,
				null).show();
	}

	private void confirmDelete(final AdapterView.AdapterContextMenuInfo menuInfo) {
		DialogUtils.createConfirmDialog(this, R.string.delete, R.string.msg_delete_playlist,
				new PlaylistDeleteConfirmListener(this, menuInfo)).show();
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		// Stores the new intent so later getIntent calls return it.
		setIntent(intent);
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			final String query = intent.getStringExtra(SearchManager.QUERY);
			// The query is saved for search suggestions before the results open.
			SearchSuggestionProvider.saveQuery(query);
			final Intent musicsIntent = new Intent(this, MusicsActivity.class);
			// Search results open in MusicsActivity, with the query passed as "keyword".
			musicsIntent.putExtra("playlistid", MusicsActivity.SEARCH);
			musicsIntent.putExtra("keyword", query);
			startActivity(musicsIntent);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unregistered in onDestroy.
		DeviceInfoSource.getInstance().register(this);
		playlistTable = new VideoStore(this);
		// Must be open before playFromCursor or loadVideos use it.
		playlistTable.open();
		setContentView(R.layout.playlist);

		listView = (ListView) findViewById(R.id.list);
		// Long-press on a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(listView);
		listView.setOnItemClickListener(new PlaylistItemClickListener(this));

		setupButtons();

		final PlaylistAdapter adapter = new PlaylistAdapter(this, new PlaylistItemOpenListener(this));
		listView.setAdapter(adapter);
		// The adapter is installed before loading, so getPlaylistAdapter's cast holds from here
		// on.
		adapter.reloadWithProgress();

		setupDrawer();
		setupActionBar();
	}

	/**
	 * Only itemId, the playlist id, is used; view and position are ignored.
	 */
	void playPlaylistItem(final View view, final int position, final long itemId) {
		final Cursor cursor = musicDatabase.queryPlaylistItems(itemId, PLAYLIST_COLUMNS, null, false);
		playFromCursor(cursor);
	}

	@Override
	public void onBackPressed() {
		// Playback stops on back only when the stop-on-exit setting is on.
		if (AppUtils.isStopOnExit()) {
			player.stop();
		}
		super.onBackPressed();
	}

	/**
	 * Owns the cursor: both early returns close it, after a network-missing or empty-playlist
	 * message.
	 */
	private void playFromCursor(final Cursor musicsCursor) {
		if (!AppUtils.isNetworkAvailable()) {
			DialogUtils.showMessage(this, ResultCode.IO_NET.getMessageId());
			musicsCursor.close();
			return;
		}
		// moveToFirst returns false only when the cursor has no rows.
		if (!musicsCursor.moveToFirst()) {
			DialogUtils.showMessage(this, R.string.msg_empty_playlist);
			musicsCursor.close();
			return;
		}
        // Emptying playlist 0 first keeps entries from the last play out of the new queue.
        playlistTable.deletePlaylist(0L);
        // Indexes 0 to 4 map to PLAYLIST_COLUMNS, in order: video id, title, author, volume, play
        // time.
        insertEntries(player.readEntries(musicsCursor, 0, 1, 2, 3, 4, AppUtils.getPlaybackSettings()));
        // Reads back the rows just inserted into playlist 0.
        ArrayList<VideoYoutube> videos = loadVideos(0);
        // Resets the stored position so the queue starts at its first entry, matching index 0
        // below.
        playlistTable.setCurrentPosition(0L);
        openPlayer(0, videos);
	}

	/**
	 * Posts to the main thread, waits until that has run and then pauses briefly.
	 */
	private void waitForPendingWork() {
		// Call this only off the main thread. The runnable is posted to the main handler while
		// this thread holds the lock, so its notify comes only once this thread waits; calling it
		// from the main thread would block the thread that has to run the runnable. An interrupt
		// ends the wait early and is swallowed.
		final Object lock = new Object();
		synchronized (lock) {
			AppUtils.getMainHandler().post(new NotifyWaitRunnable(this, lock));
			try {
				lock.wait();
			}
			catch (final InterruptedException e) {
				// ignored
			}
		}
		try {
			// A fixed two-second pause after the main thread has run the posted runnable; export,
			// import and merge each take at least this long.
			Thread.sleep(2000L);
		}
		catch (final InterruptedException e) {
			// ignored
		}
	}

	/**
	 * Wires the four image buttons: play all, recently played, search menu and overflow menu.
	 */
	private void setupButtons() {
		final ImageView buttonPlayAll = (ImageView) findViewById(R.id.playall);
		buttonPlayAll.setOnClickListener(new PlaylistPlayClickListener(this));
		final ImageView buttonAll = (ImageView) findViewById(R.id.recently_played);
		buttonAll.setOnClickListener(new AllMusicsClickListener(this));
		final ImageView buttonSearch = (ImageView) findViewById(R.id.dbsearch);
		buttonSearch.setOnClickListener(new PlaylistMenuClickListener(this));
		final ImageView buttonMore = (ImageView) findViewById(R.id.more);
		buttonMore.setOnClickListener(new PlaylistOverflowClickListener(this));
	}

	private void showRenameDialog(final AdapterView.AdapterContextMenuInfo menuInfo) {
		final PlaylistRenameListener listener = new PlaylistRenameListener(this, menuInfo);
		// The dialog starts with the playlist's current title, read from the adapter at the
		// long-pressed position.
		DialogUtils.createInputDialog(this, R.string.enter_new_name, getPlaylistAdapter().getTitle(menuInfo.position), listener).show();
	}

	@Override
	protected void onDestroy() {
		// Clears any mark left by onPause so none outlives the activity.
		musicDatabase.clearMark(this);
		DeviceInfoSource.getInstance().unregister(this);
        playlistTable.close();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
        player.removeListener(this);
        player.detach(this);
		// The mark lets onResume tell whether the playlist table changed while the activity was
		// hidden.
		musicDatabase.markState(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the detach in onPause.
		player.attach(this, playerListener);

		// Right after onCreate there is no mark yet, so the list loaded in onCreate is not loaded
		// again.
		if (musicDatabase.hasMark(this)) {
			// if the table changed since the mark, refresh the playlist view
			if (musicDatabase.isChangedSinceMark(this)) {
				final PlaylistAdapter adapter = getPlaylistAdapter();
				adapter.reloadWithProgress();
			}
			musicDatabase.clearMark(this);
		}
    }

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public String describe(final ReportScope scope) {
		// The scope is ignored; the report is always the class name.
		return getClass().getName();
	}

	/**
	 * Turns each row of the given playlist into a VideoYoutube in cursor order; a null or empty
	 * cursor gives an empty list, and the cursor is closed on both paths.
	 */
	protected ArrayList<VideoYoutube>  loadVideos(int playlistIndex) {

		Cursor c = playlistTable.getVideosByPlaylist(playlistIndex);
		ArrayList<VideoYoutube> videos = new ArrayList<>();
		if (c == null || c.getCount() <= 0) {
			if (c != null) {
				c.close();
			}
			return videos;
		}
		c.moveToFirst();
		while (!c.isAfterLast()) {
			videos.add(new VideoYoutube(c));
			c.moveToNext();
		}
		c.close();
		return videos;
	}

    public void openPlayer(int index, ArrayList<VideoYoutube> videos) {
        PlayerFowActvity.open(this, index, videos);
    }

    /**
     * Copies id, title, author and size of each entry, in array order, into playlistTable; the
     * other fields get empty strings, zeros or null, and an empty array inserts nothing.
     */
    public void insertEntries(PlaylistEntry[] videos) {
        for (int i = 0; i < videos.length; i++) {
            String id = videos[i].id;
            String title = videos[i].title;
            String author = videos[i].author;
            long videoSize = videos[i].size;
        playlistTable.insertVideo(id, title, "", "",
                            0L, author, "", "", "",
                            null, 0L, 0L, 0L, videoSize);
        }
    }

    // define what happens when menu item in drawer is selected
    @Override
    public void onNavigationSelected(int position) {
        Toast.makeText(this, R.string.app_name, Toast.LENGTH_SHORT).show();
        drawerList.setItemChecked(position, true);
        // Cases follow the drawer order set in setupMenuList: 0 reopens this activity and 1 opens
        // the video player; other positions do nothing, but the drawer still closes.
        switch (position) {
            case 0:
                startActivity(new Intent(this, PlaylistActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, VideoPlayerActivity.class));
                break;
            default:
                break;
        }
        drawerLayout.closeDrawer(drawerList);
    }

    @Override
    public void setupMenuList() {
        // The order of these two entries fixes the positions handled in onNavigationSelected.
        String[] data = new String[] {
                getString(R.string.action_pl_manage),
                getString(R.string.action_pl_current),
        };
        drawerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, data);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new PlaylistRowClickListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the drawer toggle in step with the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_play, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        // This menu supplies the ids handled in onContextItemSelected.
        inflater.inflate(R.menu.playlist_context, menu);
    }
}
