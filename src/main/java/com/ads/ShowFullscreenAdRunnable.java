/*
 * Defers showing a fullscreen ad: when run, it asks the stored handler to show the ad on the
 * stored activity.
 */
package com.ads;

import android.app.Activity;

final class ShowFullscreenAdRunnable implements Runnable {
    final FullscreenAdHandler controller;
    final Activity activity;
    ShowFullscreenAdRunnable(FullscreenAdHandler dialogController, Activity activity) {
        controller = dialogController;
        this.activity = activity;
    }

    @Override
    public final void run() {
        controller.showAd(this.activity);
    }
}
