/*
 * Turns interstitial ad callbacks into presenter event codes and activity finishing: 1 on close, 2
 * on error, 0 on click, and 4 from canClose, which always allows closing. When the presenter has
 * an overlay, close hides the loader's container first and leaves finishing to
 * FinishInterstitialRunnable. Errors and clicks finish straight away.
 */
package com.ads;

import android.app.Activity;

final class InterstitialCallbacks implements CloseableListener {

  final InterstitialPresenter presenter;
  final Activity activity;

  InterstitialCallbacks(InterstitialPresenter interstitialPresenter,
                        Activity activity) {
    this.presenter = interstitialPresenter;
    this.activity = activity;
  }

  @Override public final void onClosed() {
    if (presenter.transitionAnimator != null) {
      presenter.transitionAnimator.hide(presenter.loader.getContainer(), new FinishInterstitialRunnable(this));
    } else {
      activity.finish();
      presenter.sendEvent(1);
    }
  }

  @Override public final void onError(Exception e) {
    activity.finish();
    presenter.sendEvent(2);
    Logger.getInstance();
    e.printStackTrace();
  }

  @Override public final void onClicked() {
    activity.finish();
    presenter.sendEvent(0);
  }

  @Override public final boolean canClose() {
    Logger.getInstance();
    presenter.sendEvent(4);
    return true;
  }
}
