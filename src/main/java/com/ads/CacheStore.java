/*
 * Byte cache keyed by HttpRequest: save stores data, load returns it, and contains tests for an
 * entry.
 */
package com.ads;

public interface CacheStore {
    byte[] load(HttpRequest request);

    void save(HttpRequest request, byte[] data);

    boolean contains(HttpRequest request);
}
