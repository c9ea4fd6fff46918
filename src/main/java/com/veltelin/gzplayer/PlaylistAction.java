/*
 * Row actions passed to PlaylistActionListener. LIST is the only value.
 */
package com.veltelin.gzplayer;

public enum PlaylistAction {
    LIST
}
