/*
 * Forwards widget banner events to the window state's listener when one is set, and schedules a
 * retry after an error.
 */
package com.ads;

import android.os.Handler;
import android.os.Looper;

public final class WidgetBannerCallback implements CloseableListener {

    public WidgetBannerCallback(AdWindowState windowState, AdChoiceContainer choice) {
        this.windowState = windowState;
        this.choiceContainer = choice;
    }

    //region Properties

    final AdWindowState windowState;

    final AdChoiceContainer choiceContainer;

    //endregion

    @Override
    public final void onClosed() {
        if (windowState.listener != null) {
            windowState.listener.onClosed();
        }
    }

    @Override
    public final void onError(Exception e) {
        // Posts to the main looper, so the retry runs on the main thread 45000 ms (45 s) later,
        // whatever thread reported the error.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedRetryTask(this, this), 45000);
    }

    @Override
    public final boolean canClose() {
        return true;
    }

    @Override
    public final void onClicked() {
        if (windowState.listener != null) {
            // One click is reported twice: first as a click, then as leaving the application.
            windowState.listener.onClicked();
            windowState.listener.onLeaveApplication();
        }
    }
}
