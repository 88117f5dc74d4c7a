/*
 * Shows a RichMediaContainer in an AdContainerBase. isReady puts the ad choice button at the
 * bottom left, wires web view events to RichMediaEventsAdapter, adds the view and starts a close
 * timer.
 */
package com.ads;

import android.os.Handler;
import android.os.Looper;

public final class RichMediaController
        extends AbstractViewController<RichMediaContainer, RichMediaCreative> {

    long startTime;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public RichMediaController(AdContainerBase container, RichMediaContainer view, RichMediaCreative model, AdViewCallback callbacks) {
        super(container, view, model, callbacks);
    }

    static void addCloseButtonIfNeeded(RichMediaController controller) {
        if (controller.model.isNeedAddClose()) {
            controller.container.addCloseButton(AdContainerBase.RIGHT_TOP, new TimedCloseButtonListener(controller));
        }
    }

    @Override
    public final boolean isReady() {
        container.showAdChoiceButton(AdContainerBase.LEFT_BOTTOM);
        view.setListener(new RichMediaEventsAdapter(this));
        container.addView(view);
        // The close delay is in milliseconds and is truncated to seconds; the parser's default of
        // 0 gives a 0-second timer.
        container.addTimer(AdContainerBase.RIGHT_TOP, (int) (model.getCloseDelay() / 1000L), new FinishCallback(this));
        startTime = System.currentTimeMillis();
        return true;
    }

    @Override public final void onDetach() {
        // Clears queued main-thread work before the container destroys its web view.
        mainHandler.removeCallbacksAndMessages(null);
        view.destroy();
    }

    @Override public final boolean isActive() {
        return true;
    }
}
