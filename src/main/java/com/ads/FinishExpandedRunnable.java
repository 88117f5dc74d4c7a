package com.ads;

/**
 * Finishes the expanded ad activity once the hide animation is done
 * and reports event 1.
 */
 final class FinishExpandedRunnable implements Runnable {

   final ExpandedAdCallbacks callbacks;

   FinishExpandedRunnable (ExpandedAdCallbacks expandedAdCallbacks) {
      this.callbacks = expandedAdCallbacks;
   }

   @Override
   public final void run () {
      // Finishes before event 1, the same order as without animation.
      callbacks.activity.finish();
      callbacks.presenter.sendEvent(1);
   }
}
