/*
 * Keeps the context and events listener for a video ad; load creates a new VideoAdLoader on each
 * call and hands the results to a VideoLoadListener wrapping this object.
 */
package com.ads;

import android.content.Context;

/**
 * VAST video ad, played fullscreen in ApActivity.
 */
public final class ApVideo {
    ApEventsListener listener;
    Context context;

    public ApVideo(Context context) {
        this.context = context;
    }

    public void setEventsListener(ApEventsListener listener) {
        this.listener = listener;
    }

    public void load() {
        new VideoAdLoader(context).loadAd(new VideoLoadListener(this));
    }
}
