package com.ads;

final class FinishListener implements DismissCallback2 {
    final InterstitialAd3 owner;

    FinishListener(InterstitialAd3 owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismissed() {
        InterstitialAd3.addCloseButton(owner);
    }
}
