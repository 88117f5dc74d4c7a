package com.ads;

public interface CacheStore {
    byte[] load(AdRequest2 request);

    void save(AdRequest2 request, byte[] data);

    boolean contains(AdRequest2 request);
}
