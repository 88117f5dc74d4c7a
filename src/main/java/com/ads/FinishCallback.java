package com.ads;

final class FinishCallback implements DismissCallback2 {
    final TimedCloseAd owner;

    FinishCallback(TimedCloseAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismissed() {
        TimedCloseAd.addCloseButtonIfNeeded(owner);
    }
}
