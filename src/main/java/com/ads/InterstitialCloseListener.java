/*
 * Passes a close click on the interstitial to the MRAID controller's callbacks as onClosed.
 */
package com.ads;

final class InterstitialCloseListener implements CompletionCallback {
    final MraidInterstitialController owner;

    InterstitialCloseListener(MraidInterstitialController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClosed() {
        owner.callbacks.onClosed();
    }
}
