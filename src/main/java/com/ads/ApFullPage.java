package com.ads;

import android.content.Context;

/**
 * Full-page ad: a landing page URL shown in ApActivity with a close button.
 */
public final class ApFullPage {
    ApEventsListener listener;
    Context context;

    public ApFullPage(Context context) {
        this.context = context;
    }

    public void setEventsListener(ApEventsListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Each load uses a fresh loader, and the result comes back through ContentAdLoadListener.
        new FullPageAdLoader(context).loadAd(new ContentAdLoadListener(this));
    }
}
