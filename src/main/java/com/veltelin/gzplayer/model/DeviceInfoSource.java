package com.veltelin.gzplayer.model;

import java.util.LinkedHashSet;

/**
 * The objects that can describe themselves in a report about the device and the app.
 */
public class DeviceInfoSource {
    private static DeviceInfoSource instance = null;

    private final LinkedHashSet<Describable> sources = new LinkedHashSet<Describable>();

    public static synchronized DeviceInfoSource getInstance() {
        if (null == instance) {
            instance = new DeviceInfoSource();
        }
        return instance;
    }

    public synchronized void register(final Describable source) {
        sources.add(source);
    }

    public synchronized void unregister(final Describable source) {
        sources.remove(source);
    }
}
