package com.veltelin.gzplayer.util;

/**
 * Receives the chosen entry of a chooser dialog, first by its index, then by its row id; object is
 * the value the dialog was created with.
 */
public interface ItemSelectCallback {
    void onIndexSelected(int index, Object object);

    void onItemSelected(long id, Object object);
}
