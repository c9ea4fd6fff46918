/*
 * Stores a float that can be read and written atomically across threads by keeping its raw bit
 * pattern in an AtomicInteger. get and set convert with floatToIntBits and intBitsToFloat, and
 * every Number view derives from get.
 */
package com.veltelin.gzplayer.model;

import java.util.concurrent.atomic.AtomicInteger;

import com.veltelin.gzplayer.util.Logger;

public class AtomicFloat extends Number {

    private static final Logger log = new Logger(AtomicFloat.class);
    private AtomicInteger bits;

    public AtomicFloat() {
        this(0.0f);
    }

    public AtomicFloat(float value) {
        bits = new AtomicInteger(Float.floatToIntBits(value));
    }

    public final float get() {
        return Float.intBitsToFloat(bits.get());
    }

    public final void set(float newValue) {
        bits.set(Float.floatToIntBits(newValue));
    }

    @Override
    public final double doubleValue() {
        return floatValue();
    }

    @Override
    public final float floatValue() {
        return get();
    }

    @Override
    public final int intValue() {
        // The cast truncates toward zero, so 2.9f gives 2 and -2.9f gives -2, and NaN gives 0.
        return (int) get();
    }

    @Override
    public final long longValue() {
        return (long) get();
    }
}
