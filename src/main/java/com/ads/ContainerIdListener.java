package com.ads;

/**
 * Wraps the caller's listener for one fetch. Every callback first clears the loader's in-progress
 * flag so the next loadAd can start. A loaded creative is stamped with the loader's container id
 * before being passed on.
 */
final class ContainerIdListener implements AdLoadListener {
    final AdLoader loader;
    final AdLoadListener listener;

    ContainerIdListener(AdLoader loader, AdLoadListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public final void onResult(CacheValue val) {
        this.loader.requestContext.requestInProgress.set(false);
        this.listener.onResult(val);
    }

    @Override
    public final void onAdLoaded(AdCreative ad) {
        this.loader.requestContext.requestInProgress.set(false);
        int containerId = this.loader.getContainerId();
        ad.setContainerId(containerId);
        this.listener.onAdLoaded(ad);
    }

    @Override
    public final void onError(Exception ex) {
        this.loader.requestContext.requestInProgress.set(false);
        this.listener.onError(ex);
    }
}
