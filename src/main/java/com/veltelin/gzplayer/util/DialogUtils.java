/*
 * Builds the app's toasts, alert dialogs and chooser lists, and wires each dialog's buttons or
 * rows to a small listener that forwards the click to the caller's callback interface. Confirm and
 * input dialogs share one listener between OK and Cancel, which tells the buttons apart by the
 * code it receives. The menu and playlist chooser listeners hold a list of ids parallel to the
 * rows, so a row index maps back to a string id or a playlist row id. The builders that return a
 * Dialog only create it, and the caller must show it.
 */
package com.veltelin.gzplayer.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.veltelin.gzplayer.R;
import com.veltelin.gzplayer.database.ItemField;
import com.veltelin.gzplayer.database.MediaDatabase;

import java.util.ArrayList;

public class DialogUtils {

    public static void showMessage(final Context context, final int msgId) {
        showMessage(context, context.getString(msgId));
    }

    public static void showMessage(final Context context, final String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Shown at once with a single OK button; its null listener just lets the dialog dismiss.
     */
    public static void showError(final Context context, final int msgId) {
        new AlertDialog.Builder(context).setTitle(R.string.error).setMessage(msgId)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static Dialog createConfirmDialog(final Context context, final int titleId, final int msgId,
            final ConfirmDialogCallback callback) {
        // getText keeps any styling in the resources, which getString would drop.
        return createTextConfirmDialog(context, context.getText(titleId), context.getText(msgId), callback);
    }

    public static Dialog createTextConfirmDialog(final Context context, final CharSequence title, final CharSequence msg,
            final ConfirmDialogCallback callback) {
        // One listener serves both buttons and tells them apart by the button code it is given.
        final ConfirmDialogListener listener = new ConfirmDialogListener(callback);
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener)
                .create();
    }

    /**
     * Lists the given strings; titleId -1 means no title. The callback gets the index and string id
     * of the entry chosen.
     */
    public static Dialog createMenuDialog(final Context context, final MenuSelectCallback callback, final int titleId,
            final int[] ids) {
        // Rows are built in the order of ids, so the row index the listener receives also indexes
        // ids.
        final CharSequence[] items = new CharSequence[ids.length];
        for (int i = 0; i < ids.length; ++i) {
            items[i] = context.getText(ids[i]);
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // -1 means no title; any other value is taken as a string resource id.
        if (-1 != titleId) {
            builder.setTitle(titleId);
        }
        return builder.setItems(items, new MenuDialogListener(callback, ids)).create();
    }

    public static Dialog createInputDialog(final Context context, final int titleId, final String initial,
            final RenameDialogCallback callback) {
        final EditText input = new EditText(context);
        // A known id lets the field be looked up among the dialog's views.
        input.setId(android.R.id.edit);
        input.setText(initial);
        // The listener keeps the EditText itself, so the callback reads the text as it stands when
        // a button is pressed, not the initial text.
        final InputDialogListener listener = new InputDialogListener(callback, input);
        return new AlertDialog.Builder(context).setTitle(titleId).setView(input)
                .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener)
                .create();
    }

    /**
     * Lists every playlist but excludedId; choosing one calls back with its index and id, and with
     * object. cancelListener, when not null, hears the dialog being cancelled.
     */
    public static Dialog createPlaylistChooser(final MediaDatabase db, final Context context, final int titleId,
            final Object object, final ItemSelectCallback callback, final long excludedId,
            final DialogInterface.OnCancelListener cancelListener) {
        final ArrayList<Long> ids = new ArrayList<Long>();
        final ArrayList<String> titles = new ArrayList<String>();
        // Column 0 is the id and column 1 the title, in the order of the ItemField array.
        final Cursor cursor = db.queryPlaylists(new ItemField[] { ItemField.ID, ItemField.TITLE });
        while (cursor.moveToNext()) {
            // Skipping excludedId in both lists keeps ids and titles the same length and order, so
            // the index the chooser reports also indexes ids; with playlists 1, 2, 3 and
            // excludedId 2, row 1 maps to id 3.
            if (excludedId != cursor.getLong(0)) {
                ids.add(cursor.getLong(0));
                titles.add(cursor.getString(1));
            }
        }
        // The cursor is closed before the dialog exists; only the copied lists live on in the
        // listener.
        cursor.close();
        return new AlertDialog.Builder(context).setTitle(titleId)
                .setItems(titles.toArray(new String[0]), new ChooserDialogListener(callback, ids, object))
                .setOnCancelListener(cancelListener).create();
    }

    public static View inflate(final Context context, final int layoutId) {
        // With no parent, the root's layout_ attributes have no container to be applied against.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Shows the decoded image, or the app icon when there is none.
     */
    public static void setThumbnail(final ImageView view, final byte[] image) {
        // Only null selects the icon; an array BitmapFactory cannot decode yields a null bitmap
        // instead.
        if (null == image) {
            view.setImageResource(R.drawable.app_icon);
        } else {
            view.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        }
    }
}
