/*
 * Keeps one shared instance that holds up to ten CachedResource objects in an LRU cache keyed by
 * each resource's key, plus a separate map of untyped entries read through getEntry. The
 * constructor registers the instance with DeviceInfoSource and records the http_proxy environment
 * variable.
 */
package com.veltelin.gzplayer.model;

import java.util.HashMap;

import com.veltelin.gzplayer.util.AppUtils;
import com.veltelin.gzplayer.util.Logger;

/**
 * Singleton cache of resources shared between activities.
 */
public class ResourceCache implements Describable {

    private static final Logger log = new Logger(ResourceCache.class);
    private String httpProxy = "";

    private static ResourceCache instance = null;

    public static ResourceCache getInstance() {
        if (instance == null) {
            instance = new ResourceCache();
        }
        return instance;
    }

    private ResourceCache() {
        DeviceInfoSource.getInstance().register(this);
        // An unset variable yields null, which is replaced by an empty string so the field is
        // never null.
        httpProxy = System.getenv("http_proxy");
        if (httpProxy == null) {
            httpProxy = "";
        }
    }

    public CachedResource getCached(String key) {
        return lruCache.get(key);
    }

    @Override
    public String describe(ReportScope scope) {
        return getClass().getName();
    }

    private HashMap<String, CacheEntry> entries = new HashMap<String, CacheEntry>();

    public void cache(CachedResource data) {
        AppUtils.assertTrue(data.isValid());
        lruCache.put(data.getKey(), data);
    }

    public Object getEntry(String key) {
        CacheEntry ce = entries.get(key);
        // Returns null both when no entry exists for the key and when the stored entry's value is
        // null.
        return (null == ce) ? null : ce.value;
    }

    private android.support.v4.util.LruCache<String, CachedResource> lruCache = new android.support.v4.util.LruCache<String, CachedResource>(10);
}
