package com.ads;

import java.util.concurrent.ConcurrentHashMap;

// Keeps the response to each request (URL and parameters) for a short time, so repeats within it are answered without the server.
public final class MemoryCacheStore implements CacheStore {
    /**
     * Entries count for 30 seconds. Older ones read as missing but stay in the shared static map
     * until overwritten.
     */
    private static final long LIFETIME = 30000L;
    private static final ConcurrentHashMap<String, Object[]> entries = new ConcurrentHashMap<>();

    /**
     * The key is the URL plus the body, so the same URL with another body is a separate entry. If
     * either lookup fails, the request's toString is used.
     */
    private static String key(HttpRequest request) {
        try {
            return request.getUrl() + " " + new String(request.buildBody());
        } catch (Exception e) {
            return String.valueOf(request);
        }
    }

    @Override
    public final byte[] load(HttpRequest request) {
        Object[] entry = entries.get(key(request));
        // An age of 30000 ms or more counts as expired.
        if (entry == null || System.currentTimeMillis() - (Long) entry[0] >= LIFETIME) {
            return null;
        }
        return (byte[]) entry[1];
    }

    @Override
    public final void save(HttpRequest request, byte[] data) {
        entries.put(key(request), new Object[]{System.currentTimeMillis(), data});
    }

    @Override
    public final boolean contains(HttpRequest request) {
        return load(request) != null;
    }
}
