package com.ads;

/**
 * Outcome of one fetch: a cache value, a prepared creative, or an error.
 */
public interface AdLoadListener {
    void onResult(CacheValue val);

    void onAdLoaded(AdCreative ad);

    void onError(Exception error);
}
