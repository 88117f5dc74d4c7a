/*
 * Full-screen MRAID container. The listener is wrapped in an AdEventAdapter bound to this view
 * before it is set, and destroy only tears down the web view.
 */
package com.ads;

import android.content.Context;

/**
 * Custom view for the fullscreen MRAID interstitial
 */
public final class FullscreenMraidView extends MraidContainerView {

    public FullscreenMraidView(Context context, MraidCreative model) {
        super(context, model);
    }

    public final void setListener(AdEventListener listener) {
        super.setListener(new AdEventAdapter(this, listener));
    }

    public final void destroy() {
        destroyWebView();
    }
}
