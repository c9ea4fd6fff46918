/*
 * Forwards a click on a row's detail icon to the adapter's item listener as a LIST action, using
 * the row position stored in the view's tag.
 */
package com.veltelin.gzplayer;

import android.view.View;

class PlaylistAdapterClickListener implements View.OnClickListener {
    final PlaylistAdapter adapter;

    PlaylistAdapterClickListener(PlaylistAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (null != adapter.itemListener) {
            adapter.itemListener.onAction((Integer) view.getTag(), PlaylistAction.LIST);
        }
    }

}
