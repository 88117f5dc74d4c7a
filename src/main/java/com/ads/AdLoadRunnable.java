package com.ads;

final class AdLoadRunnable implements Runnable {
    final BannerListener owner;
    final CloseableListener callback;

    AdLoadRunnable(BannerListener bannerLoader, CloseableListener closeableListener) {
        this.owner = bannerLoader;
        this.callback = closeableListener;
    }

    @Override
    public final void run() {
        this.owner.banner.callbacks.loadAdWithListener(this.owner.banner.config, this.callback);
    }
}
