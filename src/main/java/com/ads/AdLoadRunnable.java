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
        AdViewFactory2 loadingPresenter = this.owner.banner.callbacks;
        AdContainerBase config = this.owner.banner.config;
        CloseableListener listener = this.callback;
        loadingPresenter.loadAdWithListener(config, listener);
    }
}
