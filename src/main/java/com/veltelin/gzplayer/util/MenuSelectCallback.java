package com.veltelin.gzplayer.util;

/**
 * Receives the chosen entry of a menu dialog: its index and the string id it shows.
 */
public interface MenuSelectCallback {
    void onMenuItemSelected(int index, int id);
}
