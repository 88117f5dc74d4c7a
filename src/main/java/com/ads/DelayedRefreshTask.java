package com.ads;

final class DelayedRefreshTask implements Runnable {
    final TextBannerController owner;

    DelayedRefreshTask(TextBannerController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.callbacks.onReload();
    }
}
