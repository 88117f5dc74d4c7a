package com.ads;

/**
 * Finishes the interstitial activity once the hide animation is done
 * and reports event 1.
 */
final class FinishInterstitialRunnable implements Runnable {

  final InterstitialCallbacks callbacks;

  FinishInterstitialRunnable(InterstitialCallbacks interstitialCallbacks) {
    this.callbacks = interstitialCallbacks;
  }

  /**
   * Finishes before event 1, the same order as without animation.
   */
  @Override public final void run() {
    callbacks.activity.finish();
    callbacks.presenter.sendEvent(1);
  }
}
