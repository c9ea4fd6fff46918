package com.veltelin.gzplayer.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.veltelin.gzplayer.database.MediaDatabase;
import com.veltelin.gzplayer.model.StoragePaths;
import com.veltelin.gzplayer.model.VideoYoutube;
import com.veltelin.gzplayer.start.AppHost;

import org.robolectric.RuntimeEnvironment;

import standin.YoutubeServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Data made by the tests, and the reset of the app's singletons, which outlive a test in
 * Robolectric's class loader.
 */
public final class TestData {
    private static final String[][] SINGLETONS = { { "database.MediaDatabase", "instance" },
            { "model.YTPlayer", "instance" }, { "model.YTPlayerUI", "instance" } };

    public static void resetSingletons() throws Exception {
        for (String[] singleton : SINGLETONS) {
            try {
                Field field = Class.forName("com.veltelin.gzplayer." + singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ClassNotFoundException e) {
                // not built yet
            }
        }
        // the paths were taken in an earlier test, whose folders are gone
        new File(StoragePaths.CACHE_DIR).mkdirs();
        new File(StoragePaths.DB_BACKUP_PATH).delete();
    }

    /**
     * Starts the app as the start does, with the YouTube stand-in and a database holding the
     * playlists (as for backup).
     */
    public static AppHost launch(String... playlists) throws Exception {
        YoutubeServer.start();
        resetSingletons();
        MediaDatabase.getInstance().mergeDatabase(backup("launch.db", playlists));
        AppHost host = new AppHost();
        Context app = RuntimeEnvironment.getApplication();
        host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return host;
    }

    /**
     * Videos with those ids, each titled "Song id".
     */
    public static ArrayList<VideoYoutube> videos(String... ids) {
        ArrayList<VideoYoutube> list = new ArrayList<>();
        for (String id : ids) {
            VideoYoutube video = new VideoYoutube();
            video.setVideoId(id);
            video.setTitle("Song " + id);
            list.add(video);
        }
        return list;
    }

    /**
     * Lets the main looper and the app's threads run until the condition holds (ten seconds at most).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; (i < 1000) && !condition.getAsBoolean(); ++i) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A backup as another device writes it. Each playlist is "Title:id1,id2"; the item with id x is
     * titled "Song x" by "Artist x", with volume 40 and a play time of 1000.
     */
    public static File backup(String fileName, String... playlists) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), fileName);
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("create table items (_id integer primary key autoincrement, videoid text unique not null,"
                + " title text, author text, volume integer, playtime integer)");
        db.execSQL("create table playlists (_id integer primary key autoincrement, title text, size integer default 0,"
                + " thumbnail blob)");
        for (String playlist : playlists) {
            String[] parts = playlist.split(":");
            String[] ids = (1 < parts.length) ? parts[1].split(",") : new String[0];
            db.execSQL("insert into playlists (title, size) values (?, ?)", new Object[] { parts[0], ids.length });
            long plId = db.compileStatement("select max(_id) from playlists").simpleQueryForLong();
            db.execSQL("create table playlist_" + plId + " (videoid integer, _id integer primary key autoincrement)");
            for (String id : ids) {
                db.execSQL("insert or ignore into items (videoid, title, author, volume, playtime) values (?, ?, ?, 40, 1000)",
                        new Object[] { id, "Song " + id, "Artist " + id });
                db.execSQL("insert into playlist_" + plId + " (videoid) select _id from items where videoid = ?",
                        new Object[] { id });
            }
        }
        db.close();
        return file;
    }
}
