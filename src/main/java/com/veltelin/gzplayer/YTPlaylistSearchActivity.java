package com.veltelin.gzplayer;

/**
 * Lists the videos of the YouTube playlist whose id is typed.
 */
public class YTPlaylistSearchActivity extends YTVideoSearchAuthorActivity {
    @Override
    String getSource(final String text) {
        return text;
    }
}
