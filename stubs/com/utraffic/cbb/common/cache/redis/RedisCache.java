package com.utraffic.cbb.common.cache.redis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for utraffic's RedisCache: an in-memory store of strings with expiry, one store per cache name.
 */
public class RedisCache {
    private static final Map<String, Map<String, Entry>> STORES = new ConcurrentHashMap<>();

    private String cacheName;

    public RedisCache(String cacheName) {
        this.cacheName = cacheName;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public void putString(String key, String value, long timeoutSeconds) {
        store().put(key, new Entry(value, System.currentTimeMillis() + timeoutSeconds * 1000L));
    }

    public String getStringValue(String key) {
        Entry entry = store().get(key);
        if (entry == null || entry.expireAt < System.currentTimeMillis()) {
            store().remove(key);
            return null;
        }
        return entry.value;
    }

    public void removeObject(String key) {
        store().remove(key);
    }

    private Map<String, Entry> store() {
        return STORES.computeIfAbsent(cacheName, name -> new ConcurrentHashMap<>());
    }

    private static final class Entry {
        private final String value;

        private final long expireAt;

        private Entry(String value, long expireAt) {
            this.value = value;
            this.expireAt = expireAt;
        }
    }
}
