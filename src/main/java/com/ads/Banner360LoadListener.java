/*
 * Routes a 360 banner's load outcome: a loaded creative is either rendered or passed on as a
 * prepared ad, and an error reaches the listener as its message.
 */
package com.ads;

final class Banner360LoadListener implements AdLoadListener {
    final Ap360Banner banner;

    Banner360LoadListener(Ap360Banner banner) {
        this.banner = banner;
    }

    @Override
    public final void onResult(CacheValue r) {
    }

    @Override
    public final void onAdLoaded(AdCreative creative) {
        // With no listener set, the banner renders the creative itself; otherwise the listener
        // gets a prepared ad and decides when to show it.
        if (banner.listener == null) {
            banner.loadBanner(creative);
        } else {
            banner.listener.onLoaded(new Prepared360BannerAd(this, creative));
        }
    }

    @Override
    public final void onError(Exception e) {
        if (banner.listener != null) {
            banner.listener.onFailed(e.getMessage());
        }
    }
}
