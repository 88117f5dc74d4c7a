package com.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Smart wall: the server picks the format (MRAID, rich media, full page or video), shown in ApActivity.
 */
public final class ApSmartWall {
    ApEventsListener listener;
    Context context;

    public ApSmartWall(Activity activity) {
        this.context = activity;
    }

    public void setEventsListener(ApEventsListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Each load uses a fresh loader, and the server chooses which format comes back.
        new SmartWallAdLoader(context).loadAd(new SmartWallLoadListener(this));
    }
}
