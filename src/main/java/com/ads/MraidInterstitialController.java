/*
 * Shows an MraidCreative full screen inside an AdContainerBase. isReady runs setup in a fixed
 * order: ad choice button, placement type, full-size layout, listener, load, then a close timer.
 * buildTrackingUrl turns the creative's api URL into event posts, and onDetach tears the view
 * down.
 */
package com.ads;

import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public final class MraidInterstitialController
        extends AbstractViewController<FullscreenMraidView, MraidCreative> {

    long startTime;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public MraidInterstitialController(AdContainerBase container, FullscreenMraidView view, MraidCreative model, AdViewCallback callbacks) {
        super(container, view, model, callbacks);
    }

    static void addCloseButton(MraidInterstitialController controller) {
        controller.container.addCloseButton(AdContainerBase.RIGHT_TOP, new InterstitialCloseListener(controller));
    }

    @Override
    public final boolean isReady() {
        container.showAdChoiceButton(AdContainerBase.LEFT_TOP);
        model.setPlacementType("interstitial");
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layout);
        // The listener is attached before loadAd, so events from the load reach AdEventHandler.
        view.setListener(new AdEventHandler(this));
        if (view.getIsAlreadyLoaded() && (callbacks.isCancelled())) {
            EventManager.getInstance().track(buildTrackingUrl(90));
        }
        view.loadAd(true);
        container.addView(view);
        // The close delay is truncated to whole seconds: 3000 ms gives 3, and the default 500
        // gives 0.
        container.addTimer(AdContainerBase.RIGHT_TOP, (int) (model.getCloseDelay() / 1000L), new FinishListener(this));
        this.startTime = System.currentTimeMillis();
        return true;
    }

    /**
     * Only an api URL containing %event% yields a request; for example, "a/%event%" with 90
     * becomes a POST to "a/90". Any other URL, including null or empty, gives null.
     */
    final PendingRequest buildTrackingUrl(int event) {
        String url = model.getApiUrl();
        if ((url != null) && (!url.isEmpty()) && (url.contains("%event%"))) {
            return PendingRequest.createPost(url.replace("%event%", String.valueOf(event)));
        }
        return null;
    }

    @Override public final void onDetach() {
        // Drops any queued main-thread work before the view is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        view.destroy();
    }

    @Override public final boolean isActive() {
        return true;
    }
}
