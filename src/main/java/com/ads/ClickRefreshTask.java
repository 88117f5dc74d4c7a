package com.ads;

final class ClickRefreshTask implements Runnable {
    final BannerClickListener clickAction;

    ClickRefreshTask(BannerClickListener clickAction) {
        this.clickAction = clickAction;
    }

    @Override
    public final void run() {
        clickAction.controller.callbacks.onReload();
    }
}
