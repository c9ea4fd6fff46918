package com.veltelin.gzplayer.model;

/**
 * Marks what an activity hands to YTPlayer.attach to be kept with it while it is attached.
 */
public interface CallbackHandler {
}
