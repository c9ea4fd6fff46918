/*
 * Shows playlists from a cursor whose columns come in a fixed order: id at 0, title at 1 and size
 * at 2. Every getLong and getString index in this class relies on that order. The adapter starts
 * without a cursor. refresh queries on the calling thread, while reloadWithProgress queries
 * through PlaylistRefreshTask behind a spinner. Thumbnails are not in the cursor and are fetched
 * by id from the database.
 */
package com.veltelin.gzplayer;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.veltelin.gzplayer.database.ItemField;
import com.veltelin.gzplayer.database.MediaDatabase;
import com.veltelin.gzplayer.util.AppUtils;
import com.veltelin.gzplayer.util.DialogUtils;
import com.veltelin.gzplayer.util.Logger;

public class PlaylistAdapter extends ResourceCursorAdapter {

    private static final Logger logger = new Logger(PlaylistAdapter.class);

    /**
     * A single listener serves every row. It finds the clicked row through the position stored in
     * the view's tag by bindView.
     */
    private final View.OnClickListener clickListener = new PlaylistAdapterClickListener(this);
    private final Context context;

    /**
     * May be null. PlaylistAdapterClickListener checks for null before calling it.
     */
    final PlaylistActionListener itemListener;

    public PlaylistAdapter(Context context, PlaylistActionListener itemListener) {
        // Passes a null cursor, so no rows appear until refresh or reloadWithProgress supplies
        // one.
        super(context, R.layout.playlist_row, null);
        this.context = context;
        this.itemListener = itemListener;
    }

    final Cursor queryPlaylists() {
        MediaDatabase db = MediaDatabase.getInstance();
        // The order of this array sets the column indices used below.
        return db.queryPlaylists(new ItemField[] { ItemField.ID, ItemField.TITLE, ItemField.SIZE });
    }

    public String getTitle(int position) {
        Cursor cursor = getCursor();
        // moveToPosition returns false for a position outside the cursor, and that case is treated
        // as a caller error.
        if (cursor.moveToPosition(position)) {
            return cursor.getString(1);
        }
        AppUtils.assertTrue(false);
        return null;
    }

    public void refresh() {
        // changeCursor closes the previous cursor after swapping in the new one.
        changeCursor(queryPlaylists());
    }

    public void reloadWithProgress() {
        PlaylistRefreshTask task = new PlaylistRefreshTask(this);
        BackgroundTask backTask =
                new BackgroundTask(context, task, ProgressStyle.SPIN, R.string.loading);

        backTask.start();
    }

    public byte[] getThumbnail(int position) {
        Cursor cursor = getCursor();
        if (cursor.moveToPosition(position)) {
            MediaDatabase db = MediaDatabase.getInstance();
            // Each call runs a separate lookup keyed by the row id read from column 0.
            return (byte[]) db.getPlaylistField(cursor.getLong(0), ItemField.THUMBNAIL);
        }
        AppUtils.assertTrue(false);
        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView items = (TextView) view.findViewById(R.id.nritems);
        ImageView detaillist = (ImageView) view.findViewById(R.id.detaillist);

        // The boxed position lets the shared click listener tell rows apart.
        detaillist.setTag(Integer.valueOf(cursor.getPosition()));
        detaillist.setOnClickListener(clickListener);

        title.setText(cursor.getString(1));
        items.setText(cursor.getLong(2) + "");

        MediaDatabase db = MediaDatabase.getInstance();
        // Runs one extra database lookup each time a row is bound.
        byte[] blob = (byte[]) db.getPlaylistField(cursor.getLong(0), ItemField.THUMBNAIL);
        DialogUtils.setThumbnail(thumbnail, blob);
    }

}
