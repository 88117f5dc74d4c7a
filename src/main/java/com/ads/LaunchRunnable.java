/*
 * Wraps a call to the controller's onCreate with a given activity so it can run later on whatever
 * thread executes the runnable.
 */
package com.ads;

import android.app.Activity;

final class LaunchRunnable implements Runnable {
    final FullscreenAdHandler controller;
    final Activity activity;
    LaunchRunnable(FullscreenAdHandler dialogController, final Activity activity) {
        controller = dialogController;
        this.activity = activity;
    }

    @Override
    public final void run() {
        controller.onCreate(this.activity);
    }
}
