package com.veltelin.gzplayer.model;

/**
 * The player's states, after android.media.MediaPlayer's; INVALID stands for "no state yet".
 */
public enum PlayerState {
    INVALID, IDLE, INITIALIZED, PREPARING, PREPARED, PREPARED_AUDIO, STARTED, PAUSED, PLAYBACK_COMPLETED, ERROR
}
