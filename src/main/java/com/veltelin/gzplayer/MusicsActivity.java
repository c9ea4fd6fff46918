/*
 * Loads an array of entries from the database along one of three paths chosen by the playlistid
 * extra, then shows each one as a "title — author" row. The array is kept in entries so that list
 * positions index straight into it, both for play here and for the long press in
 * MusicsItemListener. The player field comes from PlayerBarActivity, which attaches it while the
 * screen is in front.
 */
package com.veltelin.gzplayer;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelin.gzplayer.database.ItemColumn;
import com.veltelin.gzplayer.database.MediaDatabase;
import com.veltelin.gzplayer.floatingpopup.PlayerFowActvity;
import com.veltelin.gzplayer.model.PlaylistEntry;
import com.veltelin.gzplayer.model.VideoYoutube;
import com.veltelin.gzplayer.search.FuzzySearch;
import com.veltelin.gzplayer.util.DialogUtils;

import java.util.ArrayList;

/**
 * The musics of a playlist (extra "playlistid", with "title" and "thumbnail"), of all playlists
 * (-3), or those whose titles match a search's "keyword" (-4), best first. A tap plays the list
 * from that music in the floating player; a long press opens the music's volume dialog.
 */
public class MusicsActivity extends PlayerBarActivity {
    static final long ALL_MUSICS = -3L;
    static final long SEARCH = -4L;

    PlaylistEntry[] entries;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.musics);
        // With no playlistid extra, the screen lists all musics.
        final long playlistId = getIntent().getLongExtra("playlistid", ALL_MUSICS);
        final MediaDatabase db = MediaDatabase.getInstance();
        String title = getIntent().getStringExtra("title");
        if (SEARCH == playlistId) {
            // For a search, the keyword both heads the screen and serves as the query, in place of
            // the title extra.
            title = getIntent().getStringExtra("keyword");
            entries = match(readEntries(db.queryAllItems(PlaylistActivity.PLAYLIST_COLUMNS, ItemColumn.TITLE, false)), title);
        } else if (ALL_MUSICS == playlistId) {
            title = getString(R.string.all_musics);
            entries = readEntries(db.queryAllItems(PlaylistActivity.PLAYLIST_COLUMNS, ItemColumn.TITLE, false));
        } else {
            entries = readEntries(db.queryPlaylistItems(playlistId, PlaylistActivity.PLAYLIST_COLUMNS, null, false));
        }
        ((TextView) findViewById(R.id.title)).setText(title);
        DialogUtils.setThumbnail((ImageView) findViewById(R.id.thumbnail), getIntent().getByteArrayExtra("thumbnail"));

        // Row i shows entries[i], so a clicked position is also the index into entries and into
        // play's list.
        final String[] rows = new String[entries.length];
        for (int i = 0; i < entries.length; ++i) {
            rows[i] = entries[i].title + " — " + entries[i].author;
        }
        final ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        final MusicsItemListener listener = new MusicsItemListener(this);
        list.setOnItemClickListener(listener);
        list.setOnItemLongClickListener(listener);
        // The empty list is still shown, with a message that tells a search with no match apart
        // from an empty playlist.
        if (0 == entries.length) {
            DialogUtils.showMessage(this, (SEARCH == playlistId) ? R.string.msg_no_match : R.string.msg_empty_playlist);
        }
    }

    private PlaylistEntry[] readEntries(final Cursor cursor) {
        return player.readEntries(cursor, 0, 1, 2, 3, 4, false);
    }

    /**
     * The entries whose titles match the keyword, best match first.
     */
    private static PlaylistEntry[] match(final PlaylistEntry[] all, final String keyword) {
        final FuzzySearch search = new FuzzySearch();
        search.setQuery(keyword, false, null);
        final ArrayList<Float> scores = new ArrayList<Float>();
        final ArrayList<PlaylistEntry> found = new ArrayList<PlaylistEntry>();
        for (final PlaylistEntry entry : all) {
            final float score = search.score(entry.title);
            // Finds the first slot whose score is lower, so the lists stay sorted from high to low
            // and equal scores keep their input order. For example, with scores [0.9, 0.5], a new
            // 0.5 gets at = 2 and goes after the existing 0.5.
            int at = 0;
            while ((at < scores.size()) && (scores.get(at) >= score)) {
                ++at;
            }
            // Only a positive score is a match. Scores and entries are inserted at the same index,
            // so the two lists stay aligned.
            if (0 < score) {
                scores.add(at, score);
                found.add(at, entry);
            }
        }
        return found.toArray(new PlaylistEntry[0]);
    }

    /**
     * Plays the shown musics in the floating player, from the one at position.
     */
    void play(final int position) {
        // Every shown entry is queued, not only those from position onward, so position is the
        // start index within the whole list.
        final ArrayList<VideoYoutube> videos = new ArrayList<VideoYoutube>();
        for (final PlaylistEntry entry : entries) {
            final VideoYoutube video = new VideoYoutube();
            video.setVideoId(entry.id);
            video.setTitle(entry.title);
            videos.add(video);
        }
        PlayerFowActvity.open(this, position, videos);
    }
}
