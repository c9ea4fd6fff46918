package com.veltelin.gzplayer.model;

import android.util.SparseArray;

import com.veltelin.gzplayer.util.AppUtils;

import a.a.a.b_2;
import a.a.a.e;

/**
 * Finds the stream formats of one video for YTPlayer, with the extractor the floating player uses.
 */
class PlayerStreamResolver extends b_2 {
    final YTPlayer player;

    private final VideoYoutube video;

    PlayerStreamResolver(final YTPlayer player, final VideoYoutube video) {
        super(AppUtils.getContext());
        this.player = player;
        this.video = video;
    }

    @Override
    public void a(final String url, final String fmStreamUrl, final SparseArray<e> formats) {
        player.onFormats(video, formats);
    }
}
