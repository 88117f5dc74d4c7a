package com.ads;

final class DispatchTask implements Runnable {
    final BannerCallbacks caller;
    final CloseableListener result;

    DispatchTask(BannerCallbacks bannerCallbacks, CloseableListener caller) {
        this.caller = bannerCallbacks;
        this.result = caller;
    }

    @Override
    public final void run() {
        caller.banner.dispatcher.loadAdWithListener(caller.banner, result);
    }
}
