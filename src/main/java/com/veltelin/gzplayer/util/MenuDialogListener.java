/*
 * Maps a tapped row of a menu dialog to the string resource id shown there and forwards both to
 * the callback.
 */
package com.veltelin.gzplayer.util;

import android.content.DialogInterface;

class MenuDialogListener implements DialogInterface.OnClickListener {
    private final MenuSelectCallback callback;
    private final int[] ids;

    MenuDialogListener(final MenuSelectCallback callback, final int[] ids) {
        this.callback = callback;
        this.ids = ids;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // which indexes ids directly because the rows were built in ids order.
        callback.onMenuItemSelected(which, ids[which]);
    }
}
