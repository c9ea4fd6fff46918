/*
 * An interface that declares no members.
 */
package com.veltelin.gzplayer;

public interface PlaylistMarker {
}
