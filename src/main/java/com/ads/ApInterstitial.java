package com.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Fullscreen MRAID interstitial (or VAST video): load, then show the ApPreparedAd passed to onLoaded.
 */
public final class ApInterstitial {
    ApEventsListener listener;
    Context context;
    AdContainerView3 ad;

    public ApInterstitial(Activity activity) {
        this.context = activity;
    }

    public void setEventsListener(ApEventsListener listener) {
        this.listener = listener;
    }

    public void load() {
        new AdViewFactory3(context).loadAd(new InterstitialLoadListener(this));
    }

    static void releasePreloadedAd(ApInterstitial interstitial) {
        interstitial.ad = null;
    }
}
