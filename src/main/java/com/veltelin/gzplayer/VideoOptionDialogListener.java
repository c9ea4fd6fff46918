package com.veltelin.gzplayer;

import android.content.DialogInterface;

import com.veltelin.gzplayer.util.Quality;

import java.util.ArrayList;

class VideoOptionDialogListener implements DialogInterface.OnClickListener {
    final VideoPlayerActivity activity;

    private final ArrayList<Integer> items;

    VideoOptionDialogListener(VideoPlayerActivity activity, ArrayList<Integer> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes items, so items must hold the quality values in the dialog's order.
        activity.setQuality(Quality.fromValue(items.get(which)));
    }

}
