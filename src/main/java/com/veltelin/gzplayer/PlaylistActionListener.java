/*
 * Callback that reports an action on the playlist row at position pos.
 */
package com.veltelin.gzplayer;

public interface PlaylistActionListener {

    void onAction(int pos, PlaylistAction action);

}
