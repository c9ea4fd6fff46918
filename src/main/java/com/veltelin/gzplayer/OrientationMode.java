/*
 * Lists the three orientation modes: PORTRAIT, LANDSCAPE and SYSTEM.
 */
package com.veltelin.gzplayer;

enum OrientationMode {
    PORTRAIT,
    LANDSCAPE,
    SYSTEM
}
