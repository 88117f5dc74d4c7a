/*
 * Passes the ad's close, error, click and close-permission callbacks to the presenter as numeric
 * event codes: 0 on click, 1 on close, 2 on error and 4 on canClose. Only a close finishes the
 * activity.
 */
package com.ads;

import android.app.Activity;

final class AdActivityCallback implements CloseableListener {
    final AdActivityPresenter presenter;
    final Activity activity;

    AdActivityCallback(AdActivityPresenter adActivityPresenter, Activity activity) {
        this.presenter = adActivityPresenter;
        this.activity = activity;
    }

    @Override
    public final void onClosed() {
        // With an overlay, the hide call receives an ActivityFinisher, which does the finish and
        // event 1 once hiding completes, instead of this method doing them at once.
        if (this.presenter.overlayRenderer != null) {
            this.presenter.overlayRenderer.hide(this.presenter.adView, new ActivityFinisher(this));
            return;
        }
        this.activity.finish();
        this.presenter.sendEvent(1);
    }

    @Override
    public final void onError(Exception exception) {
        Logger.getInstance();
        Logger.logException(exception);
        this.presenter.sendEvent(2);
    }

    @Override
    public final void onClicked() {
        this.presenter.sendEvent(0);
    }

    @Override
    public final boolean canClose() {
        Logger.getInstance();
        this.presenter.sendEvent(4);
        return true;
    }
}
