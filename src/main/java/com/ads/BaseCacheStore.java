package com.ads;

public class BaseCacheStore implements CacheStore {
    private CacheStore store;

    public BaseCacheStore(CacheStore store) {
        this.store = store;
    }

    @Override
    public void save(AdRequest2 request, byte[] data) {
        store.save(request, data);
    }

    @Override
    public byte[] load(AdRequest2 request) {
        return store.load(request);
    }

    @Override
    public boolean contains(AdRequest2 request) {
        return store.contains(request);
    }
}
