package com.ads;

final class RefreshTask2 implements Runnable {
    final TextBannerController owner;

    RefreshTask2(TextBannerController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.callbacks.onReload();
    }
}
