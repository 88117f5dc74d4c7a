package com.ads;

import android.app.Activity;

final class ShowDialogRunnable implements Runnable {
    final FullscreenAdHandler controller;
    final Activity activity;
    ShowDialogRunnable(FullscreenAdHandler dialogController, Activity activity) {
        controller = dialogController;
        this.activity = activity;
    }

    @Override
    public final void run() {
        controller.showAd(this.activity);
    }
}
