package com.ads;

/**
 * Handles the ad fetched by a reload by swapping it for the controller's current ad in the same
 * container; errors go to the closeable listener.
 */
final class AdLoadedHandler implements AdLoadListener {
    final AdDisplayController controller;
    final CloseableListener listener;

    AdLoadedHandler(AdDisplayController controller, CloseableListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onResult(CacheValue val) {
    }

    @Override
    public final void onAdLoaded(AdCreative ad) {
        // Closing first frees the slot, or setUpAd would fail because the container already holds
        // an ad.
        this.controller.closeAd();
        this.controller.setUpAd(this.controller.container, ad, this.listener);
    }

    @Override
    public final void onError(Exception error) {
        Logger.getInstance();
        this.listener.onError(error);
    }
}
