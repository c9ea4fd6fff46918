package com.veltelin.gzplayer.model;

/**
 * The playing notification's look: the action it offers, or an alert.
 */
enum NotiState {
    BASE, STOP, START, PAUSE, ALERT
}
