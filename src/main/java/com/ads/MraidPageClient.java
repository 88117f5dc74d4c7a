/*
 * Turns page loading in an MraidWebView into MraidPageListener events: ready, failed, and a click
 * for each link the user touched.
 */
package com.ads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MraidPageClient extends WebViewClient {
    final MraidWebView webView;

    MraidPageClient(MraidWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // loadFailed, set in onReceivedError, keeps a failed load from also being reported as
        // ready.
        if (!webView.loadFailed) {
            webView.pageListener.onPageReady();
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        webView.loadFailed = true;
        webView.pageListener.onPageFailed();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // a link the user touched is the page's click
        if (!webView.touched) {
            // Untouched navigations load in the web view as usual; returning true below keeps the
            // web view from loading a clicked link itself.
            return false;
        }
        webView.pageListener.onClick(new RawCreative(url));
        return true;
    }
}
