package com.veltelin.gzplayer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.veltelin.gzplayer.floatingpopup.PlayerFowActvity;
import com.veltelin.gzplayer.model.VideoYoutube;
import com.veltelin.gzplayer.youtube.YoutubeApi;

import java.util.ArrayList;

/**
 * Searches YouTube for the words typed and lists the videos found with their authors; a tap plays
 * the list from that video in the floating player.
 */
public class YTVideoSearchAuthorActivity extends Activity {
    ArrayList<VideoYoutube> videos = new ArrayList<VideoYoutube>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ytsearch);
        findViewById(R.id.search_go).setOnClickListener(new YTSearchListener(this));
        ((ListView) findViewById(R.id.list)).setOnItemClickListener(new YTSearchListener(this));
    }

    /**
     * What YoutubeApi.fetchVideos takes first for the typed text: here its search template.
     */
    String getSource(final String text) {
        return YoutubeApi.SEARCH_TEMPLATE;
    }

    void search() {
        final String text = ((EditText) findViewById(R.id.search_text)).getText().toString().trim();
        new BackgroundTask(this, new YTSearchTask(this, text), ProgressStyle.SPIN, R.string.loading).start();
    }

    void showVideos(final ArrayList<VideoYoutube> found) {
        videos = found;
        final String[] rows = new String[found.size()];
        for (int i = 0; i < rows.length; ++i) {
            rows[i] = found.get(i).getTitle() + " — " + found.get(i).getAuthor();
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, rows));
    }

    void play(final int position) {
        PlayerFowActvity.open(this, position, videos);
    }
}
