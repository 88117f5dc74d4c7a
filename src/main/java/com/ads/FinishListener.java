/*
 * When the interstitial's countdown is dismissed, makes the MRAID interstitial controller add its
 * close button.
 */
package com.ads;

final class FinishListener implements CountdownListener {
    final MraidInterstitialController owner;

    FinishListener(MraidInterstitialController owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismissed() {
        MraidInterstitialController.addCloseButton(owner);
    }
}
