package com.ads;

import android.app.Activity;
import android.graphics.Point;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Floating icon widget: load, then show the ApPreparedAd passed to onLoaded; a tap on the icon reveals its ad.
 */
public final class ApWidget {
    /**
     * These flags are static and shared by every widget, so one widget's load or click is seen by
     * all the others.
     */
    static AtomicBoolean clickInProgress = new AtomicBoolean(false);
    static AtomicBoolean loading = new AtomicBoolean(false);
    ApEventsListener listener;
    WeakReference<Activity> activityRef;
    int iconSizeDp = 60;
    Point size;
    AdSession session;

    public ApWidget(Activity activity) {
        // Held weakly; if the activity is gone, load passes null to the loader.
        this.activityRef = new WeakReference<>(activity);
        // Starts at the left edge, halfway down the screen: a height of 1920 px gives y 960.
        this.size = new Point(0, ScreenHelper.getHeightPixels(activity.getWindowManager()) / 2);
    }

    public void setEventsListener(ApEventsListener listener) {
        this.listener = listener;
    }

    public void load() {
        loading.set(true);
        new WidgetAdLoader(activityRef.get()).loadAd(new WidgetLoadListener(this));
    }
}
