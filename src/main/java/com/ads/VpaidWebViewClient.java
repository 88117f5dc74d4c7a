/*
 * Passes page loading through unchanged, then reports each navigation as a click-through once the
 * ad page counts as loaded.
 */
package com.ads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class VpaidWebViewClient extends WebViewClient {
    final VpaidWebView caller;

    VpaidWebViewClient(VpaidWebView vpaidWebView) {
        this.caller = vpaidWebView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Once the ad page is loaded, any navigation counts as a click-through
        if (caller.pageLoaded){
            // Returning true cancels the navigation in the WebView; the listener handles the click
            // instead.
            caller.listener.onClickThrough();
            return true;
        } else {
            // Before loading, the default handling lets the WebView load the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
