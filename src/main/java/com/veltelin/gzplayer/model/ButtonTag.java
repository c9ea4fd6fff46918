package com.veltelin.gzplayer.model;

/**
 * What the player bar's button shows, and so what a press does; USER_PAUSE marks a pause the user
 * just asked for.
 */
enum ButtonTag {
    STOP, START, PAUSE, USER_PAUSE
}
