package com.veltelin.gzplayer.model;

/**
 * Marks the video screen, whose surface shows the video; YTPlayer hands it to YTPlayerUI.attach.
 */
public interface PlayerControls {
}
