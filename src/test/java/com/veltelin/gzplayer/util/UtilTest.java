/*
 * Unit checks for three helpers under Robolectric: a YouTube link parser, the Quality enum's
 * mapping to and from its int value, and two dialog builders whose callbacks are driven by clicks
 * on a shown dialog.
 */
package com.veltelin.gzplayer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import com.veltelin.gzplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void urlParserTakesTheIdFromWatchAndShortLinks() {
        // A watch link yields the v parameter only up to the next &, so t=10 is left out; a short
        // link yields its path.
        assertEquals("abc123", UrlParser.extractVideoId("https://www.youtube.com/watch?v=abc123&t=10"));
        assertEquals("xyz789", UrlParser.extractVideoId("https://youtu.be/xyz789"));
        // A link of neither form gives null.
        assertNull(UrlParser.extractVideoId("https://www.youtube.com/feed"));
    }

    @Test
    public void qualityRoundTripsThroughItsValue() {
        for (Quality quality : Quality.values()) {
            assertEquals(quality, Quality.fromValue(quality.value));
        }
        // A value that no constant carries falls back to NORMAL rather than failing.
        assertEquals(Quality.NORMAL, Quality.fromValue(99));
    }

    @Test
    public void menuDialogCallsBackWithTheChosenEntry() {
        // An array because the lambda can only capture effectively final locals; the -1 entries
        // make a missed callback fail both asserts.
        final int[] chosen = { -1, -1 };
        AlertDialog dialog = (AlertDialog) DialogUtils.createMenuDialog(RuntimeEnvironment.getApplication(),
                (index, id) -> { chosen[0] = index; chosen[1] = id; }, -1, new int[] { R.string.export, R.string.merge });
        dialog.show();
        // Clicking the second row must pass index 1 and the string id at that position of the
        // array.
        shadowOf(dialog).clickOnItem(1);
        assertEquals(1, chosen[0]);
        assertEquals(R.string.merge, chosen[1]);
    }

    @Test
    public void inputDialogHandsTheTypedTextToItsCallback() {
        final String[] typed = { null };
        AlertDialog dialog = (AlertDialog) DialogUtils.createInputDialog(RuntimeEnvironment.getApplication(),
                R.string.enter_new_name, "old", new RenameDialogCallback() {
                    @Override
                    public void onConfirm(Dialog d, EditText input) {
                        typed[0] = input.getText().toString();
                    }

                    @Override
                    public void onCancel(Dialog d, EditText input) {
                        typed[0] = "cancelled";
                    }
                });
        dialog.show();
        ((EditText) shadowOf(dialog).getView()).setText("new");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the button click left queued on the main looper, so the callback has run
        // before the check.
        ShadowLooper.idleMainLooper();
        assertEquals("new", typed[0]);
    }
}
