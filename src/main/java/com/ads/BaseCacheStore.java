/*
 * Wraps another CacheStore and passes each save, load and contains call straight to it, so a
 * subclass can override single operations while the rest keep the wrapped store's behaviour.
 */
package com.ads;

public class BaseCacheStore implements CacheStore {
    private CacheStore store;

    public BaseCacheStore(CacheStore store) {
        this.store = store;
    }

    @Override
    public void save(HttpRequest request, byte[] data) {
        store.save(request, data);
    }

    @Override
    public byte[] load(HttpRequest request) {
        return store.load(request);
    }

    @Override
    public boolean contains(HttpRequest request) {
        return store.contains(request);
    }
}
