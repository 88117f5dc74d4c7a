/*
 * Holds the context and optional listener for a rich-media overlay and starts its load with a
 * RichMediaAdLoader. The outcome goes to an OverlayLoadListener built around this object.
 */
package com.ads;

import android.content.Context;

/**
 * Rich-media overlay or dialog (type 7), shown in ApActivity.
 */
public final class ApOverlay {
    ApEventsListener listener;
    Context context;

    public ApOverlay(Context context) {
        this.context = context;
    }

    public void setEventsListener(ApEventsListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Each call makes a fresh loader.
        new RichMediaAdLoader(context).loadAd(new OverlayLoadListener(this));
    }
}
