package com.veltelin.gzplayer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.veltelin.gzplayer.ResultCode;
import com.veltelin.gzplayer.db.DbItemStatus;
import com.veltelin.gzplayer.util.AppUtils;

import java.io.File;
import java.util.HashMap;

/**
 * The music database: items, playlists and, for each playlist, a table of references to its items
 * (columns of VideoColumns) in play order. A backup is a copy of this database; a shared playlist is
 * a database of the same schema that holds that playlist alone.
 */
public class MediaDatabase implements DatabaseErrorHandler {
    private static final String DB_NAME = "music_db";
    private static final String ITEM_TABLE = "items";
    private static final String PLAYLIST_TABLE = "playlists";
    private static final ItemColumn[] ITEM_VALUES = { ItemColumn.VIDEOID, ItemColumn.TITLE, ItemColumn.AUTHOR,
            ItemColumn.VOLUME, ItemColumn.PLAYTIME };

    private static MediaDatabase instance = null;

    private final SQLiteDatabase db;
    private final HashMap<Object, Long> marks = new HashMap<Object, Long>();
    private long changeCount = 0;

    public static synchronized MediaDatabase getInstance() {
        if (null == instance) {
            instance = new MediaDatabase();
        }
        return instance;
    }

    private MediaDatabase() {
        db = AppUtils.getContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        db.setForeignKeyConstraintsEnabled(true);
        createSchema(db);
    }

    /**
     * The name of the item table, which the playlists' references point at.
     */
    public static String getTableName() {
        return ITEM_TABLE;
    }

    static void createSchema(final SQLiteDatabase target) {
        createTable(target, ITEM_TABLE, ItemColumn.values());
        createTable(target, PLAYLIST_TABLE, ItemField.values());
    }

    private static void createTable(final SQLiteDatabase target, final String table, final Column[] columns) {
        final StringBuilder sql = new StringBuilder("create table if not exists ").append(table).append(" (");
        for (int i = 0; i < columns.length; ++i) {
            sql.append((0 == i) ? "" : ", ").append(columns[i].getName()).append(' ').append(columns[i].getType());
            if (null != columns[i].getReferences()) {
                sql.append(" references ").append(columns[i].getReferences());
            }
            sql.append(' ').append(columns[i].getConstraints());
        }
        target.execSQL(sql.append(')').toString());
    }

    private static String referenceTable(final long playlistId) {
        return "playlist_" + playlistId;
    }

    private static String[] names(final Column[] columns) {
        final String[] names = new String[columns.length];
        for (int i = 0; i < columns.length; ++i) {
            names[i] = columns[i].getName();
        }
        return names;
    }

    private static String orderBy(final String defaultOrder, final String prefix, final Column sort,
            final boolean descending) {
        return ((null == sort) ? defaultOrder : prefix + sort.getName()) + (descending ? " desc" : "");
    }

    /**
     * The first column of the cursor's row as a Long, String or byte[]; null for SQL null.
     */
    private static Object readValue(final Cursor cursor) {
        switch (cursor.getType(0)) {
        case Cursor.FIELD_TYPE_INTEGER:
            return cursor.getLong(0);
        case Cursor.FIELD_TYPE_BLOB:
            return cursor.getBlob(0);
        case Cursor.FIELD_TYPE_NULL:
            return null;
        default:
            return cursor.getString(0);
        }
    }

    private static ContentValues valueOf(final Column column, final Object value) {
        final ContentValues values = new ContentValues();
        if (value instanceof byte[]) {
            values.put(column.getName(), (byte[]) value);
        } else if (value instanceof Number) {
            values.put(column.getName(), ((Number) value).longValue());
        } else {
            values.put(column.getName(), (String) value);
        }
        return values;
    }

    private Object queryValue(final String table, final Column column, final String where, final String arg) {
        final Cursor cursor = db.query(table, new String[] { column.getName() }, where, new String[] { arg }, null, null,
                null);
        try {
            return cursor.moveToFirst() ? readValue(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    private synchronized void changed() {
        ++changeCount;
    }

    public Cursor queryPlaylists(final ItemField[] fields) {
        return db.query(PLAYLIST_TABLE, names(fields), null, null, null, null, ItemField.ID.getName());
    }

    /**
     * SIZE and ID come as Long, TITLE as String and THUMBNAIL as byte[]; null for a missing playlist.
     */
    public Object getPlaylistField(final long playlistId, final ItemField field) {
        return queryValue(PLAYLIST_TABLE, field, "_id = ?", String.valueOf(playlistId));
    }

    public void updatePlaylistField(final long playlistId, final ItemField field, final Object value) {
        db.update(PLAYLIST_TABLE, valueOf(field, value), "_id = ?", new String[] { String.valueOf(playlistId) });
        changed();
    }

    /**
     * Deletes the playlist and its references; the items stay.
     */
    public void deletePlaylist(final long playlistId) {
        db.beginTransaction();
        try {
            db.execSQL("drop table if exists " + referenceTable(playlistId));
            db.delete(PLAYLIST_TABLE, "_id = ?", new String[] { String.valueOf(playlistId) });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        changed();
    }

    /**
     * All items, ordered by the sort column (by id when it is null).
     */
    public Cursor queryAllItems(final ItemColumn[] columns, final ItemColumn sort, final boolean descending) {
        return db.query(ITEM_TABLE, names(columns), null, null, null, null,
                orderBy(ItemColumn.ID.getName(), "", sort, descending));
    }

    /**
     * The playlist's items, in the order they were added unless a sort column is given.
     */
    public Cursor queryPlaylistItems(final long playlistId, final ItemColumn[] columns, final ItemColumn sort,
            final boolean descending) {
        return queryPlaylistItems(db, playlistId, columns, sort, descending);
    }

    private static Cursor queryPlaylistItems(final SQLiteDatabase source, final long playlistId, final Column[] columns,
            final Column sort, final boolean descending) {
        final StringBuilder sql = new StringBuilder("select ");
        for (int i = 0; i < columns.length; ++i) {
            sql.append((0 == i) ? "i." : ", i.").append(columns[i].getName());
        }
        sql.append(" from ").append(ITEM_TABLE).append(" i join ").append(referenceTable(playlistId))
                .append(" r on i._id = r.").append(VideoColumns.VIDEOID.getName()).append(" order by ")
                .append(orderBy("r._id", "i.", sort, descending));
        return source.rawQuery(sql.toString(), null);
    }

    public DbItemStatus addMusicToPlaylist(final long playlistId, final long itemId) {
        final DbItemStatus status = addReference(db, playlistId, itemId);
        changed();
        return status;
    }

    private static DbItemStatus addReference(final SQLiteDatabase target, final long playlistId, final long itemId) {
        final String table = referenceTable(playlistId);
        try {
            final Cursor cursor = target.rawQuery("select count(*) from " + table + " where videoid = ?",
                    new String[] { String.valueOf(itemId) });
            final boolean present = cursor.moveToFirst() && 0 < cursor.getLong(0);
            cursor.close();
            if (present) {
                return DbItemStatus.DUPLICATED;
            }
            final ContentValues values = new ContentValues();
            values.put(VideoColumns.VIDEOID.getName(), itemId);
            target.insertOrThrow(table, null, values);
            target.execSQL("update " + PLAYLIST_TABLE + " set size = size + 1 where _id = ?", new Object[] { playlistId });
            return DbItemStatus.NO_ERR;
        } catch (final SQLException e) {
            return DbItemStatus.DB_ERR;
        }
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    /**
     * The column's value for the item with this video id: Long for numbers, String for text, null
     * for an unknown item or an unset value.
     */
    public Object getValue(final String videoId, final ItemColumn column) {
        return queryValue(ITEM_TABLE, column, "videoid = ?", videoId);
    }

    public void setValue(final String videoId, final ItemColumn column, final Object value) {
        db.update(ITEM_TABLE, valueOf(column, value), "videoid = ?", new String[] { videoId });
        changed();
    }

    /**
     * Writes a copy of the whole database to the file, replacing it; returns a ResultCode code.
     */
    public int exportDatabase(final File path) {
        try {
            if (path.exists() && !path.delete()) {
                return ResultCode.IO_FILE.code;
            }
            db.execSQL("vacuum into ?", new Object[] { path.getAbsolutePath() });
            return ResultCode.NO_ERR.code;
        } catch (final SQLException e) {
            return ResultCode.IO_FILE.code;
        }
    }

    /**
     * Replaces every item and playlist with the backup's; a file that is no backup of this app
     * changes nothing.
     */
    public int importDatabase(final File path) {
        return readBackup(path, true);
    }

    /**
     * Adds the backup's items and playlists: an item already here (same video id) is kept once, and a
     * playlist of the same title gets the backup's items added.
     */
    public int mergeDatabase(final File path) {
        return readBackup(path, false);
    }

    private int readBackup(final File path, final boolean replace) {
        final SQLiteDatabase source;
        try {
            source = SQLiteDatabase.openDatabase(path.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS, this);
        } catch (final SQLException e) {
            return ResultCode.BAD_FILE.code;
        }
        db.beginTransaction();
        try {
            if (replace) {
                final Cursor playlists = queryPlaylists(new ItemField[] { ItemField.ID });
                while (playlists.moveToNext()) {
                    db.execSQL("drop table " + referenceTable(playlists.getLong(0)));
                }
                playlists.close();
                db.delete(PLAYLIST_TABLE, null, null);
                db.delete(ITEM_TABLE, null, null);
            }
            copyPlaylists(source, db, -1L);
            db.setTransactionSuccessful();
            return ResultCode.NO_ERR.code;
        } catch (final SQLException e) {
            return ResultCode.BAD_FILE.code;
        } finally {
            db.endTransaction();
            source.close();
            changed();
        }
    }

    /**
     * Writes one playlist with its items into target, a database of this schema.
     */
    public void exportPlaylist(final SQLiteDatabase target, final long playlistId) {
        createSchema(target);
        copyPlaylists(db, target, playlistId);
    }

    /**
     * Copies the source's playlists (only the one with playlistId, unless it is -1) with their items
     * into target; with -1 every item of the source comes too, in a playlist or not.
     */
    private static void copyPlaylists(final SQLiteDatabase source, final SQLiteDatabase target, final long playlistId) {
        final boolean all = -1L == playlistId;
        final Cursor playlists = source.query(PLAYLIST_TABLE,
                names(new ItemField[] { ItemField.ID, ItemField.TITLE, ItemField.THUMBNAIL }), all ? null : "_id = ?",
                all ? null : new String[] { String.valueOf(playlistId) }, null, null, ItemField.ID.getName());
        try {
            while (playlists.moveToNext()) {
                final long targetId = findPlaylist(target, playlists.getString(1), playlists.getBlob(2));
                final Cursor items = queryPlaylistItems(source, playlists.getLong(0), ITEM_VALUES, null, false);
                while (items.moveToNext()) {
                    addReference(target, targetId, findItem(target, items));
                }
                items.close();
            }
        } finally {
            playlists.close();
        }
        if (all) {
            final Cursor items = source.query(ITEM_TABLE, names(ITEM_VALUES), null, null, null, null, null);
            while (items.moveToNext()) {
                findItem(target, items);
            }
            items.close();
        }
    }

    /**
     * The id of the target's playlist with this title, made with the thumbnail when there is none.
     */
    private static long findPlaylist(final SQLiteDatabase target, final String title, final byte[] thumbnail) {
        final Cursor cursor = target.query(PLAYLIST_TABLE, new String[] { ItemField.ID.getName() }, "title = ?",
                new String[] { title }, null, null, null);
        long id = cursor.moveToFirst() ? cursor.getLong(0) : -1L;
        cursor.close();
        if (-1L == id) {
            final ContentValues values = new ContentValues();
            values.put(ItemField.TITLE.getName(), title);
            values.put(ItemField.THUMBNAIL.getName(), thumbnail);
            id = target.insertOrThrow(PLAYLIST_TABLE, null, values);
            createTable(target, referenceTable(id), VideoColumns.values());
        }
        return id;
    }

    /**
     * The id of the target's item with the video id of the row (columns of ITEM_VALUES), inserted
     * from the row when there is none.
     */
    private static long findItem(final SQLiteDatabase target, final Cursor row) {
        final Cursor cursor = target.query(ITEM_TABLE, new String[] { ItemColumn.ID.getName() }, "videoid = ?",
                new String[] { row.getString(0) }, null, null, null);
        final long id = cursor.moveToFirst() ? cursor.getLong(0) : -1L;
        cursor.close();
        if (-1L != id) {
            return id;
        }
        final ContentValues values = new ContentValues();
        for (int i = 0; i < ITEM_VALUES.length; ++i) {
            values.put(ITEM_VALUES[i].getName(), row.getString(i));
        }
        return target.insertOrThrow(ITEM_TABLE, null, values);
    }

    /**
     * Keeps a file that turns out not to be a database: the default handler would delete it.
     */
    @Override
    public void onCorruption(final SQLiteDatabase dbObj) {
    }

    public synchronized void markState(final Object owner) {
        marks.put(owner, changeCount);
    }

    public synchronized boolean hasMark(final Object owner) {
        return marks.containsKey(owner);
    }

    public synchronized boolean isChangedSinceMark(final Object owner) {
        return changeCount != marks.get(owner);
    }

    public synchronized void clearMark(final Object owner) {
        marks.remove(owner);
    }
}
