/*
 * Turns a tapped row of a playlist chooser into calls on ItemSelectCallback, passing along the
 * object the listener was built with.
 */
package com.veltelin.gzplayer.util;

import android.content.DialogInterface;

import java.util.List;

class ChooserDialogListener implements DialogInterface.OnClickListener {
    private final ItemSelectCallback callback;
    private final List<Long> ids;
    private final Object object;

    ChooserDialogListener(final ItemSelectCallback callback, final List<Long> ids, final Object object) {
        this.callback = callback;
        this.ids = ids;
        this.object = object;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        callback.onIndexSelected(which, object);
        // ids must hold one id per row, in the order the rows are shown; a shorter list makes get
        // throw.
        callback.onItemSelected(ids.get(which), object);
    }
}
