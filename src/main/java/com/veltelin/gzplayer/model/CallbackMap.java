package com.veltelin.gzplayer.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Callbacks kept by owner: an owner may register several, and removing the owner drops them all.
 */
class CallbackMap<T> {
    private final LinkedHashMap<Object, ArrayList<T>> map = new LinkedHashMap<Object, ArrayList<T>>();

    void put(final Object owner, final T callback) {
        ArrayList<T> list = map.get(owner);
        if (null == list) {
            list = new ArrayList<T>();
            map.put(owner, list);
        }
        list.add(callback);
    }

    void remove(final Object owner) {
        map.remove(owner);
    }

    void clear() {
        map.clear();
    }

    /**
     * A copy, so a callback may register or remove others while the copy is walked.
     */
    ArrayList<T> values() {
        final ArrayList<T> all = new ArrayList<T>();
        for (final ArrayList<T> list : map.values()) {
            all.addAll(list);
        }
        return all;
    }
}
