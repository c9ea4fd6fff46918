package com.veltelin.gzplayer.window;

/**
 * The bit flags a FloatOut window returns from getWindowFlags, ORed together.
 */
public final class WindowFlags {
    /** Dragging the window moves it. */
    public static final int FLAG_MOVABLE = 1;
    /** The window's notification offers a close action. */
    public static final int FLAG_CLOSABLE = 1 << 1;
    /** The window can take focus (keys, input), unless NOT_FOCUSABLE is set too. */
    public static final int FLAG_FOCUSABLE = 1 << 2;
    /** When a drag ends the window goes to the nearer side edge of the display. */
    public static final int FLAG_SNAP_TO_EDGE = 1 << 3;
    /** The window shows its maximize button. */
    public static final int FLAG_MAXIMIZABLE = 1 << 4;
    /** A touch brings the window in front of the other windows. */
    public static final int FLAG_BRING_TO_FRONT = 1 << 5;
    /** Every position given to the window is clamped to the display. */
    public static final int FLAG_KEEP_ON_SCREEN = 1 << 6;
    /** The window never takes focus, even with FLAG_FOCUSABLE. */
    public static final int NOT_FOCUSABLE = 1 << 7;
    /** The window is told of touches outside it. */
    public static final int WATCH_OUTSIDE_TOUCH = 1 << 8;
    /** The window cannot be dragged, even with FLAG_MOVABLE. */
    public static final int NOT_MOVE_ON_SCREEN = 1 << 9;
    /** Touches of several fingers are split between this window and the ones under it. */
    public static final int SPLIT_EVENTS_TO_UNDERNEATH_WINDOW = 1 << 10;

    private WindowFlags() {
    }
}
