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
        activity.setRequestedOrientation(controller.originalOrientation);
        activity.finish();
        FullscreenAdHandler.access$3800(this.controller);
    }

    @Override
    public final void onError(final Exception e) {
        Logger.getInstance();

        Logger.logException(e);
        FullscreenAdHandler.access$4000(this.controller);
    }

    @Override
    public final void onClicked() {
        activity.setRequestedOrientation(controller.originalOrientation);
        activity.finish();
        FullscreenAdHandler.access$3900(this.controller);
    }

    @Override
    public final boolean canClose() {
        Logger.getInstance();
        FullscreenAdHandler.access$4100(this.controller);
        return true;
    }
}
