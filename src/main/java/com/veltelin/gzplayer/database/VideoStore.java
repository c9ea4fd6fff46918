/*
 * Wraps the video and playlist tables behind a small API. open must run before any query, insert
 * or delete, since it builds the helper and the writable database those methods use, and close
 * releases it. Videos are stored and read by the playlist row id they belong to. The current
 * playback position lives in shared preferences instead, so those two methods work without open.
 */
package com.veltelin.gzplayer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class VideoStore {
	private final Context context;
	private DatabaseHelper helper;
	private SQLiteDatabase database;
	public VideoStore(Context context) {
		this.context = context;
	}
	/**
	 * The id is concatenated straight into the where clause; an id with no videos gives an empty
	 * cursor, which the caller must close.
	 */
	public Cursor getVideosByPlaylist(long _id) {
		return database.query("video", new String[] { "_id",
				"video_id", "title", "thumbnail", "publish_date",
				"playlist_id", "author_name", "summary", "video_format_1",
				"video_format_6", "high_quality_url", "view_count", "numlikes",
				"numdislikes", "duration" }, "playlist_id = " + _id, null, null,
				null, null);
	}
	/**
	 * The index, in the current queue (the videos of playlist 0), that playback starts from. It is
	 * kept in the store's preferences, so it outlives the tables' reopening.
	 */
	public void setCurrentPosition(long position) {
		// commit writes synchronously, so the value is stored before this method returns.
		context.getSharedPreferences("video_store", Context.MODE_PRIVATE).edit().putLong("current_position", position).commit();
	}
	public long getCurrentPosition() {
		// Returns 0 until a position has been stored.
		return context.getSharedPreferences("video_store", Context.MODE_PRIVATE).getLong("current_position", 0L);
	}
	public VideoStore open(){
		helper = new DatabaseHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}
public boolean insertVideo(String video_id, String title, String thumbnail, String publish_date, long playlist_id,
		String author_name, String summary, String video_format_1, String video_format_6, String high_quality_url,
		long view_count, long numlikes, long numdislikes, long duration) {
ContentValues contentValues = new ContentValues();
contentValues.put("video_id", video_id);
contentValues.put("title", title);
contentValues.put("thumbnail", thumbnail);
contentValues.put("publish_date", publish_date);
contentValues.put("playlist_id", playlist_id);
contentValues.put("author_name", author_name);
contentValues.put("summary", summary);
contentValues.put("video_format_1", video_format_1);
contentValues.put("video_format_6", video_format_6);
contentValues.put("high_quality_url", high_quality_url);
contentValues.put("view_count", view_count);
contentValues.put("numlikes", numlikes);
contentValues.put("numdislikes", numdislikes);
contentValues.put("duration", duration);
// insert returns the new row id, or -1 on failure, so true means a row was added.
return (database.insert("video", null, contentValues)>0);
}
	public void close(){
		helper.close();
	}
	public boolean deletePlaylist(long rowId) {
		// Videos are matched to the playlist by its _id and removed first; the result reflects
		// only whether the playlist row itself was deleted.
		database.delete("video", "playlist_id="+rowId, null);
		return database.delete("playlist", "_id="+rowId, null) > 0;
	}

}
