/*
 * Delayed task that reloads a 360 banner into its existing bannerView, reusing the given callback
 * as the listener for the new load.
 */
package com.ads;

final class Banner360ReloadTask implements Runnable {
    final Banner360Callback owner;
    final CloseableListener callback;

    Banner360ReloadTask(Banner360Callback bannerLoader, CloseableListener closeableListener) {
        this.owner = bannerLoader;
        this.callback = closeableListener;
    }

    @Override
    public final void run() {
        this.owner.banner.loader.loadAdWithListener(this.owner.banner.bannerView, this.callback);
    }
}
