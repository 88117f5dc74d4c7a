/*
 * Ties a Banner360AdLoader for one placement to an ApBanner container, which is attached to the
 * activity on the first show. load starts the request, and the load listener calls back into
 * loadBanner, which shows the creative. An optional ApEventsListener is told when an ad opens.
 */
package com.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Banner for one of the app's placements, shown at the bottom of the activity.
 */
public final class Ap360Banner {
    ApEventsListener listener;
    final Banner360AdLoader loader;
    /** The container the banner shows in */
    final ApBanner bannerView;
    private final Activity activity;

    public Ap360Banner(Activity activity, int placementId) {
        this.activity = activity;
        loader = new Banner360AdLoader(activity, placementId);
        bannerView = new ApBanner(activity);
    }

    public void setEventsListener(ApEventsListener listener) {
        this.listener = listener;
    }

    public void load() {
        loader.loadAd(new Banner360LoadListener(this));
    }

    void loadBanner(AdCreative creative) {
        showAd(creative);
    }

    void showAd(AdCreative creative) {
        // The banner is attached only once; later shows reuse it where it already sits.
        if (bannerView.getParent() == null) {
            activity.addContentView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        // Any earlier ad is closed before the new one is set up in the same container.
        loader.closeAd();
        // onOpened fires only if setUpAd reports success and a listener is set.
        if (loader.setUpAd(bannerView, creative, new Banner360Callback(this)) && listener != null) {
            listener.onOpened();
        }
    }
}
