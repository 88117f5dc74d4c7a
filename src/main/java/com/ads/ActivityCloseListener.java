/*
 * Passes a fullscreen ad's close, click, error and close-permission callbacks to the controller as
 * numbered events, and restores the activity's saved orientation and finishes it when the ad is
 * closed or clicked.
 */
package com.ads;

import android.app.Activity;

final class ActivityCloseListener implements CloseableListener {
    final FullscreenAdHandler controller;
    final Activity activity;

    ActivityCloseListener(final FullscreenAdHandler controller, final Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void onClosed() {
        // The orientation is restored before finish so the previous screen returns in
        // controller.originalOrientation.
        activity.setRequestedOrientation(controller.originalOrientation);
        activity.finish();
        this.controller.sendEvent(1);
    }

    @Override
    public final void onError(final Exception e) {
        Logger.getInstance();

        Logger.logException(e);
        this.controller.sendEvent(2);
    }

    @Override
    public final void onClicked() {
        activity.setRequestedOrientation(controller.originalOrientation);
        activity.finish();
        this.controller.sendEvent(0);
    }

    @Override
    public final boolean canClose() {
        Logger.getInstance();
        this.controller.sendEvent(4);
        return true;
    }
}
