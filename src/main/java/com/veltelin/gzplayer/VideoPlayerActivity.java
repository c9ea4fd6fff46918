package com.veltelin.gzplayer;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.veltelin.gzplayer.database.VideoStore;
import com.veltelin.gzplayer.model.PlayerControls;
import com.veltelin.gzplayer.model.VideoYoutube;
import com.veltelin.gzplayer.util.AppUtils;
import com.veltelin.gzplayer.util.Quality;

import java.util.ArrayList;

/**
 * The current playlist: plays the queue stored in VideoStore, from its current position, on this
 * screen's surface. A tap on the video shows or hides the controls; the quality button offers the
 * stream qualities.
 */
public class VideoPlayerActivity extends PlayerBarActivity implements PlayerControls {
    private View controls;

    /**
     * The system UI flags last reported, read by VideoUiVisibilityListener.
     */
    int uiVisibility = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplayer);
        controls = findViewById(R.id.video_controls);
        findViewById(R.id.mplayer_surface).setOnClickListener(new VideoToggleClickListener(this));
        findViewById(R.id.video_quality).setOnClickListener(new VideoClickListener(this));
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new VideoUiVisibilityListener(this));

        final VideoStore store = new VideoStore(this).open();
        final Cursor cursor = store.getVideosByPlaylist(0);
        final ArrayList<VideoYoutube> videos = new ArrayList<VideoYoutube>();
        while (cursor.moveToNext()) {
            videos.add(new VideoYoutube(cursor));
        }
        cursor.close();
        final int position = (int) store.getCurrentPosition();
        store.close();
        if (position < videos.size()) {
            player.play(videos, position);
        }
    }

    boolean isControlsVisible() {
        return View.VISIBLE == controls.getVisibility();
    }

    /**
     * Hidden controls take the navigation bar with them, so the video has the whole screen.
     */
    void setControlsVisible(final boolean visible) {
        controls.setVisibility(visible ? View.VISIBLE : View.GONE);
        getWindow().getDecorView().setSystemUiVisibility(visible ? 0 : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Offers the stream qualities; the one picked goes to setQuality.
     */
    void onVideoClick(final View view) {
        final ArrayList<Integer> values = new ArrayList<Integer>();
        final String[] names = new String[Quality.values().length];
        for (final Quality quality : Quality.values()) {
            names[values.size()] = quality.name();
            values.add(quality.value);
        }
        new AlertDialog.Builder(this).setTitle(R.string.quality)
                .setItems(names, new VideoOptionDialogListener(this, values)).show();
    }

    /**
     * Stores the quality preference, which the player's next stream and the bar's status follow.
     */
    void setQuality(final Quality quality) {
        AppUtils.getPreferences().edit().putInt(getString(R.string.csquality), quality.value).apply();
    }
}
