/*
 * Holds one mutable long and serves as a Marker that parsers can return.
 */
package com.ads;

public final class CacheValue implements Marker {
    public long value;

    public CacheValue(long value) {
        this.value = value;
    }
}
