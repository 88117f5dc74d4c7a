package com.ads;

import android.app.Activity;

final class AdActivityCallback implements CloseableListener {
    final AdActivityPresenter adActivity;
    final Activity activity;

    AdActivityCallback(AdActivityPresenter adActivityPresenter, Activity activity) {
        this.adActivity = adActivityPresenter;
        this.activity = activity;
    }

    @Override
    public final void onClosed() {
        if (this.adActivity.overlayRenderer != null) {
            this.adActivity.overlayRenderer.hide(this.adActivity.adView, new ActivityFinisher(this));
            return;
        }
        this.activity.finish();
        this.adActivity.sendEvent(1);
    }

    @Override
    public final void onError(Exception exception) {
        Logger.getInstance();
        Logger.logException(exception);
        this.adActivity.sendEvent(2);
    }

    @Override
    public final void onClicked() {
        this.adActivity.sendEvent(0);
    }

    @Override
    public final boolean canClose() {
        Logger.getInstance();
        this.adActivity.sendEvent(4);
        return true;
    }
}
