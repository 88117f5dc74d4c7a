package com.ads;

final class InterstitialCloseListener implements CompletionCallback {
    final InterstitialAd3 owner;

    InterstitialCloseListener(InterstitialAd3 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClosed() {
        owner.callbacks.onClosed();
    }
}
