package com.ads;

import android.app.Activity;

/**
 * Finishes the activity once the hide animation is done and reports event 1.
 */
 final class FinishExpandedOnDestroyRunnable implements Runnable {

   final ExpandedAdPresenter presenter;
   final Activity activity;

   FinishExpandedOnDestroyRunnable (ExpandedAdPresenter expandedPresenter,
      Activity activity) {
      this.presenter = expandedPresenter;
      this.activity = activity;
   }

   @Override
   public final void run () {
      activity.finish();
      presenter.sendEvent(1);
   }
}
