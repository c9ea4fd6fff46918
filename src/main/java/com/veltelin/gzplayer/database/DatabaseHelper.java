/*
 * Creates the SQLite schema for the video and playlist tables when the database is first opened,
 * and rebuilds it from scratch when the version passed to the superclass rises. SQLiteOpenHelper
 * decides when onCreate or onUpgrade runs; VideoStore gets its writable database through this
 * helper.
 */
package com.veltelin.gzplayer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * DatabaseHelper.class which designed for creating and maintening the database
 * when necessary
 * 
 */
class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		// Version 1; raising it makes the next open run onUpgrade, which discards every stored
		// row.
		super(context, "utubeplayer_db", null,
				1);

	}

	// CREATE NEW TABLE
	String VIDEO_CREATE = "create table video "
			+ "(_id integer primary key autoincrement, " + "video_id text,"
			+ "title text," + "thumbnail text," + "publish_date text,"
			+ "author_name text," + "summary text," + "video_format_1 text,"
			+ "video_format_6 text," + "high_quality_url text,"
			+ "view_count integer default 0," + "numlikes integer default 0,"
			+ "numdislikes integer default 0,"
			+ "duration integer default 0," + "playlist_id integer" + ")";

	String PLAYLIST_CREATE = "create table playlist "
			+ "(_id integer primary key autoincrement, "
			+ "playlist_id text, " + "name text" + ")";

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(VIDEO_CREATE);
		database.execSQL(PLAYLIST_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("TAG", "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		// The tables are dropped before onCreate because its plain create table statements would
		// fail on tables that already exist.
		db.execSQL("DROP TABLE IF EXISTS video");
		db.execSQL("DROP TABLE IF EXISTS playlist");
		onCreate(db);

	}

}
