/*
 * Exercises MediaDatabase under Robolectric against backup files built by TestData.backup. Each
 * test starts from a new singleton merged with two playlists, Rock (r1, r2) and Jazz (j1), and
 * then drives merge, import, export, playlist edits, item copies, change marks, per-item values
 * and the helper's upgrade. The private helpers read state back through the database's own queries
 * and turn cursors into compact strings, so one assertEquals checks titles, sizes and order
 * together. setUp must clear the singletons before getInstance, so that every test sees only the
 * two setUp playlists.
 */
package com.veltelin.gzplayer.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.veltelin.gzplayer.ResultCode;
import com.veltelin.gzplayer.db.DbItemStatus;
import com.veltelin.gzplayer.io.DbFileStatus;
import com.veltelin.gzplayer.testing.TestData;
import com.veltelin.gzplayer.transfer.PlaylistExporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class MediaDatabaseTest {
    /**
     * Column order matters: the helpers read index 0 as the id, 1 as the title and 2 as the size.
     */
    private static final ItemField[] LIST = { ItemField.ID, ItemField.TITLE, ItemField.SIZE };

    private MediaDatabase db;

    @Before
    public void setUp() throws Exception {
        // Clearing first makes getInstance build a new database instead of reusing one left by an
        // earlier test in the same class loader.
        TestData.resetSingletons();
        db = MediaDatabase.getInstance();
        // The assertion stops setUp at once if the merge fails, so a later failure is not misread
        // as a fault of the test itself.
        assertEquals(ResultCode.NO_ERR.code, db.mergeDatabase(TestData.backup("a.db", "Rock:r1,r2", "Jazz:j1")));
    }

    /** "title size" of each playlist, in order. */
    private String playlists() {
        StringBuilder sb = new StringBuilder();
        Cursor c = db.queryPlaylists(LIST);
        while (c.moveToNext()) {
            // With Rock holding two items and Jazz one, the result is "Rock 2;Jazz 1;"; a
            // semicolon follows every entry, so no playlists gives an empty string.
            sb.append(c.getString(1)).append(' ').append(c.getLong(2)).append(';');
        }
        c.close();
        return sb.toString();
    }

    /**
     * Lists one playlist's video ids, each followed by a comma, in the order queryPlaylistItems
     * returns with no selection and false as its last argument; setUp's Rock gives "r1,r2,".
     */
    private String videoIds(long playlistId) {
        StringBuilder sb = new StringBuilder();
        Cursor c = db.queryPlaylistItems(playlistId, new ItemColumn[] { ItemColumn.VIDEOID }, null, false);
        while (c.moveToNext()) {
            sb.append(c.getString(0)).append(',');
        }
        c.close();
        return sb.toString();
    }

    /**
     * Matches the exact title and closes the cursor on that path; a title that is not found ends
     * the test with the title as the message.
     */
    private long idOf(String title) {
        Cursor c = db.queryPlaylists(LIST);
        while (c.moveToNext()) {
            if (title.equals(c.getString(1))) {
                long id = c.getLong(0);
                c.close();
                return id;
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Counts rows of the item table across all playlists, which the merge test uses to show that a
     * shared item is stored once.
     */
    private int itemCount() {
        Cursor c = db.queryAllItems(new ItemColumn[] { ItemColumn.ID }, null, false);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void mergeAddsPlaylistsAndItemsWithoutDoublingAnItem() {
        // Baseline before merging; b.db adds r3 to Rock, repeats r2 and puts r1 under a new Pop
        // playlist.
        assertEquals("Rock 2;Jazz 1;", playlists());
        db.mergeDatabase(TestData.backup("b.db", "Rock:r2,r3", "Pop:r1"));
        // Rock grows from 2 to 3 because only r3 is new to it, so a merged playlist with the same
        // title joins the existing Rock rather than adding a second one.
        assertEquals("Rock 3;Jazz 1;Pop 1;", playlists());
        assertEquals("r1,r2,r3,", videoIds(idOf("Rock")));
        // r1, r2, j1 and r3 make four items: r1 and r2 each sit in two playlists yet are counted
        // once.
        assertEquals(4, itemCount());
    }

    @Test
    public void importReplacesTheDataAndRefusesAFileThatIsNoDatabase() throws Exception {
        // Unlike merge, import drops Rock and Jazz and keeps only b.db's content.
        assertEquals(ResultCode.NO_ERR.code, db.importDatabase(TestData.backup("b.db", "Pop:p1")));
        assertEquals("Pop 1;", playlists());
        assertEquals(1, itemCount());

        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileWriter w = new FileWriter(text)) {
            w.write("these are not the playlists you are looking for, just some words in a file");
        }
        // A plain text file is refused with BAD_FILE and is left on disk.
        assertEquals(ResultCode.BAD_FILE.code, db.importDatabase(text));
        assertTrue(text.exists());
        File otherApp = TestData.backup("other.db");
        otherApp.delete();
        // An empty SQLite file opens as a database but lacks the expected tables, and it too must
        // give BAD_FILE.
        android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(otherApp, null).close();
        assertEquals(ResultCode.BAD_FILE.code, db.importDatabase(otherApp));
        // Both refused imports left the data from the earlier import in place.
        assertEquals("Pop 1;", playlists());
    }

    @Test
    public void exportWritesABackupThatImportReadsBack() {
        File backup = new File(RuntimeEnvironment.getApplication().getCacheDir(), "export.db");
        assertEquals(ResultCode.NO_ERR.code, db.exportDatabase(backup));
        // A second export to the same path must also succeed, so an existing backup file is no
        // obstacle.
        assertEquals(ResultCode.NO_ERR.code, db.exportDatabase(backup));
        db.deletePlaylist(idOf("Rock"));
        assertEquals("Jazz 1;", playlists());
        // The backup was written before the delete, so importing it brings Rock back with its two
        // items.
        assertEquals(ResultCode.NO_ERR.code, db.importDatabase(backup));
        assertEquals("Rock 2;Jazz 1;", playlists());
    }

    @Test
    public void renameAndDeleteAPlaylist() {
        long rock = idOf("Rock");
        db.updatePlaylistField(rock, ItemField.TITLE, "Hard rock");
        assertEquals("Hard rock", db.getPlaylistField(rock, ItemField.TITLE));
        // Renaming leaves the size as it was, still counting r1 and r2.
        assertEquals(2L, db.getPlaylistField(rock, ItemField.SIZE));
        db.deletePlaylist(rock);
        assertEquals("Jazz 1;", playlists());
        // Reading a field of a deleted playlist gives null rather than throwing.
        assertNull(db.getPlaylistField(rock, ItemField.TITLE));
        // Three items remain (r1, r2, j1), so deleting a playlist leaves its items in the item
        // table.
        assertEquals(3, itemCount());
    }

    @Test
    public void copyingIntoAPlaylistCountsAddedDuplicatedAndFailedItems() {
        long rock = idOf("Rock");
        long jazz = idOf("Jazz");
        // The first row of Rock is r1, matching the order "r1,r2," that videoIds reports.
        Cursor c = db.queryPlaylistItems(rock, new ItemColumn[] { ItemColumn.ID }, null, false);
        c.moveToFirst();
        long r1 = c.getLong(0);
        c.close();
        // All three adds run in one transaction that is ended as successful; the first add
        // survives the two that fail, as the checks after endTransaction show.
        db.beginTransaction();
        try {
            assertEquals(DbItemStatus.NO_ERR, db.addMusicToPlaylist(jazz, r1));
            assertEquals(DbItemStatus.DUPLICATED, db.addMusicToPlaylist(jazz, r1));
            // 9999 is an item id absent from the database, which gives DB_ERR rather than
            // DUPLICATED.
            assertEquals(DbItemStatus.DB_ERR, db.addMusicToPlaylist(jazz, 9999L));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        assertEquals("j1,r1,", videoIds(jazz));
        // The size counts only the one added copy: Jazz's 1 plus r1 makes 2.
        assertEquals(2L, db.getPlaylistField(jazz, ItemField.SIZE));
    }

    @Test
    public void aSharedPlaylistMergesBackWithItsItemsAlone() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.gzplayer");
        assertEquals(DbFileStatus.NO_ERR, PlaylistExporter.createExport(file, idOf("Rock")).execute());
        // The import replaces setUp's data, so the shared Rock cannot join an existing Rock when
        // it is merged.
        db.importDatabase(TestData.backup("empty.db", "Empty:e1"));
        db.mergeDatabase(file);
        // The shared file merges as a new playlist after Empty and brings only Rock's two items.
        assertEquals("Empty 1;Rock 2;", playlists());
        assertEquals("r1,r2,", videoIds(idOf("Rock")));
    }

    @Test
    public void marksTellWhetherTheDataChanged() {
        // Marks are kept per owner object.
        Object owner = new Object();
        assertFalse(db.hasMark(owner));
        db.markState(owner);
        assertTrue(db.hasMark(owner));
        // Right after markState nothing counts as changed.
        assertFalse(db.isChangedSinceMark(owner));
        db.updatePlaylistField(idOf("Jazz"), ItemField.TITLE, "Blues");
        // Any write, here a rename, counts as a change since the mark.
        assertTrue(db.isChangedSinceMark(owner));
        db.clearMark(owner);
        assertFalse(db.hasMark(owner));
    }

    @Test
    public void itemValuesReadBackWithTheirTypes() {
        // The volume comes back as a Long, 40 from the backup, and the title as a String.
        assertEquals(40L, db.getValue("r1", ItemColumn.VOLUME));
        assertEquals("Song r1", db.getValue("r1", ItemColumn.TITLE));
        // setValue takes an int, but getValue then returns the Long 75.
        db.setValue("r1", ItemColumn.VOLUME, 75);
        assertEquals(75L, db.getValue("r1", ItemColumn.VOLUME));
        // An unknown video id gives null.
        assertNull(db.getValue("unknown", ItemColumn.VOLUME));
    }

    @Test
    public void anUpgradeRebuildsTheQueueTablesEmpty() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase queue = helper.getWritableDatabase();
        // Puts a row in the helper's own queue database; the upgrade from version 1 to 2 must
        // leave the video table empty.
        queue.execSQL("insert into video (video_id, playlist_id) values ('q1', 0)");
        helper.onUpgrade(queue, 1, 2);
        assertEquals(0, DatabaseUtils.queryNumEntries(queue, "video"));
        helper.close();
    }
}
