/*
 * Receives load results for an ApBanner: without an events listener the creative is shown at once,
 * otherwise it is wrapped as a prepared ad for the listener to show.
 */
package com.ads;

final class BannerLoadCallback implements AdLoadListener {
    final ApBanner banner;

    BannerLoadCallback(ApBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void onResult(CacheValue val) {
    }

    @Override
    public final void onAdLoaded(AdCreative creative) {
        if (banner.listener == null) {
            banner.showAd(creative);
        } else {
            banner.listener.onLoaded(new PreparedBannerAd(this, creative));
        }
    }

    @Override
    public final void onError(Exception e) {
        // Errors are reported only when a listener is set; without one they are dropped.
        if (banner.listener != null) {
            banner.listener.onFailed(e.getMessage());
        }
    }
}
