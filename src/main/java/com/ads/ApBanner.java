package com.ads;

import android.content.Context;

/**
 * Banner view: put it in a layout, call load(); the ad is shown in it at once, or through ApPreparedAd.show() when
 * an ApEventsListener is set. It refreshes after the ad's refresh time, after a click and after a close.
 */
public class ApBanner extends CloseButton {
    ApEventsListener listener;
    final BannerAdLoader loader;

    public ApBanner(Context context) {
        super(context);
        loader = new BannerAdLoader(context);
    }

    public void setEventsListener(ApEventsListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Without a listener the ad is shown as soon as it loads; see BannerLoadCallback.
        loader.loadAd(new BannerLoadCallback(this));
    }

    /** Removes the ad and stops its timers; on a banner already emptied (by a click or a close) also the reload they left. */
    @Override
    public void destroy() {
        loader.reloadEnabled = loader.closeAd() || getChildCount() > 0;
        removeCloseButtonAndTimer();
        super.destroy();
    }

    void showAd(AdCreative creative) {
        // The current ad is closed first. onOpened fires only when setup succeeds and a listener
        // is set.
        loader.closeAd();
        if (loader.setUpAd(this, creative, new BannerCallbacks(this)) && listener != null) {
            listener.onOpened();
        }
    }
}
