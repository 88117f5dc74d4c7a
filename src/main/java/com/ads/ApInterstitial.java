package com.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Fullscreen MRAID interstitial (or VAST video): load, then show the ApPreparedAd passed to onLoaded.
 */
public final class ApInterstitial {
    ApEventsListener listener;
    Context context;
    FullscreenMraidView ad;

    public ApInterstitial(Activity activity) {
        this.context = activity;
    }

    public void setEventsListener(ApEventsListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Each load uses a fresh loader bound to the activity given to the constructor.
        new InterstitialAdLoader(context).loadAd(new InterstitialLoadListener(this));
    }

    static void releasePreloadedAd(ApInterstitial interstitial) {
        // Drops the reference to the held ad view.
        interstitial.ad = null;
    }
}
