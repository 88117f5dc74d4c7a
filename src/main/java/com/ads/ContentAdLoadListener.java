/*
 * Connects ad loading to ApFullPage's listener. A loaded creative is wrapped in a
 * PreparedFullPageAd and passed to onLoaded, an error's message goes to onFailed, and cache
 * results are ignored.
 */
package com.ads;

final class ContentAdLoadListener implements AdLoadListener {
    final ApFullPage owner;

    ContentAdLoadListener(ApFullPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(CacheValue result) {
    }

    @Override
    public final void onAdLoaded(AdCreative creative) {
        owner.listener.onLoaded(new PreparedFullPageAd(this, creative));
    }

    @Override
    public final void onError(Exception e) {
        owner.listener.onFailed(e.getMessage());
    }
}
