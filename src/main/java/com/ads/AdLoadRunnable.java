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
        DataController loadingPresenter = this.owner.banner.callbacks;
        PositionData config = this.owner.banner.config;
        CloseableListener listener = this.callback;
        loadingPresenter.loadAd(config, listener);
    }
}
