package com.ads;

import android.content.Context;

/**
 * Custom view for the fullscreen MRAID interstitial
 */
public final class AdContainerView3 extends AdContainerView {

    public AdContainerView3(Context context, InterstitialAd2 model) {
        super(context, model);
    }

    public final void setListener(AdEventListener listener) {
        super.setListener(new AdEventAdapter(this, listener));
    }

    public final void destroy() {
        destroyWebView();
    }
}
