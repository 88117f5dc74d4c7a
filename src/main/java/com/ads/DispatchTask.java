/*
 * Defers an ad load: when run, it asks the banner's loader to load that banner with the stored
 * listener.
 */
package com.ads;

final class DispatchTask implements Runnable {
    final BannerCallbacks callbacks;
    final CloseableListener listener;

    DispatchTask(BannerCallbacks callbacks, CloseableListener listener) {
        this.callbacks = callbacks;
        this.listener = listener;
    }

    @Override
    public final void run() {
        callbacks.banner.loader.loadAdWithListener(callbacks.banner, listener);
    }
}
