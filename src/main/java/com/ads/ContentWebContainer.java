/*
 * Wraps an AdWebView in a RelativeLayout and passes the listener straight to that web view.
 */
package com.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public final class ContentWebContainer extends RelativeLayout {
    AdWebView webView;

    public ContentWebContainer(Context context) {
        super(context);

        this.webView = new AdWebView(context);
        this.addView(this.webView);
    }

    public final void setListener(WebAdListener listener) {
        this.webView.setListener(listener);
    }
}
