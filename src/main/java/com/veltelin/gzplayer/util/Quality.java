package com.veltelin.gzplayer.util;

/**
 * Video quality choices, lowest first; the value is what the quality preference stores.
 */
public enum Quality {
    LOW(0), MIDLOW(1), NORMAL(2), HIGH(3), VERYHIGH(4);

    public final int value;

    Quality(final int value) {
        this.value = value;
    }

    /**
     * An unknown value gives NORMAL.
     */
    public static Quality fromValue(final int value) {
        for (final Quality quality : values()) {
            if (quality.value == value) {
                return quality;
            }
        }
        return NORMAL;
    }
}
