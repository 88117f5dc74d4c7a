/*
 * Turns callbacks from the expanded rich-media ad into presenter event codes: 1 on close, 2 on
 * error, 0 on click, and 4 from canClose, which always allows closing. When the presenter has an
 * overlay, close animates out first, and finishing and event 1 wait for FinishExpandedRunnable.
 */
package com.ads;

import android.app.Activity;

 final class ExpandedAdCallbacks implements CloseableListener {

   final ExpandedAdPresenter presenter;
   final Activity activity;

   ExpandedAdCallbacks (ExpandedAdPresenter expandedPresenter,
      Activity activity) {
      this.presenter = expandedPresenter;
      this.activity = activity;
   }

   @Override public final void onClosed() {
      if (presenter.transitionAnimator != null) {
         presenter.transitionAnimator.hide(presenter.contentView, new FinishExpandedRunnable(this));
      } else {
         activity.finish();
         presenter.sendEvent(1);
      }
   }

   @Override public final void onError (Exception e) {
      presenter.sendEvent(2);
      Logger.getInstance();
      Logger.logException(e);
   }

   @Override public final void onClicked () {
      presenter.sendEvent(0);
      activity.finish();
   }
   @Override public final boolean canClose () {
      Logger.getInstance();
      presenter.sendEvent(4);
      return true;
   }
}
