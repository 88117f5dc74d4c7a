/*
 * Loads a smart wall creative through CustomContainerWallLoader and shows it inside an
 * ApViewContainer that the app supplies. showAd uses the creative field, so it relies on a load
 * having set it first.
 */
package com.ads;

import android.content.Context;
import android.view.View;

/**
 * Smart wall shown inside an app-supplied ApViewContainer instead of ApActivity: load, then showAd.
 */
public final class ApCustomContainerSmartWall {
    AdCreative creative;
    private final CustomContainerWallLoader loader;

    public ApCustomContainerSmartWall(Context context) {
        loader = new CustomContainerWallLoader(this, context);
    }

    public void load(ApLoadEventsListener listener) {
        loader.loadAd(new WallLoadListener(this, listener));
    }

    public void showAd(ApViewContainer container, ApEventsListener listener) {
        // The container keeps this runnable as its close callback, tied to the same listener that
        // hears the open.
        container.closeCallback = new LeaveAppRunnable(this, listener);
        container.setVisibility(View.VISIBLE);
        if (loader.setUpAd(container, creative, new CustomContainerWallCallback(this, listener, container))) {
            // Reported only when setUpAd succeeds; the listener is used without a null check, so
            // it must not be null.
            listener.onOpened();
        }
    }
}
