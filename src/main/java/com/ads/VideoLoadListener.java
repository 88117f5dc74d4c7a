/*
 * Passes load results to the video config's listener: a creative as a prepared video ad and an
 * error as its message. Cache results are ignored.
 */
package com.ads;

final class VideoLoadListener implements AdLoadListener {
    final ApVideo config;

    VideoLoadListener(ApVideo config) {
        this.config = config;
    }

    @Override
    public final void onResult(CacheValue result) {
    }

    @Override
    public final void onAdLoaded(AdCreative creative) {
        config.listener.onLoaded(new PreparedVideoAd(this, creative));
    }

    @Override
    public final void onError(Exception e) {
        config.listener.onFailed(e.getMessage());
    }
}
