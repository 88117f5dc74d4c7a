package com.ads;

import android.webkit.JavascriptInterface;

/**
 * Object exposed to the page's JavaScript; only annotated methods are reachable.
 */
final class MraidPageBridge {

    final MraidWebView webView;

    MraidPageBridge(final MraidWebView webView) {
        this.webView = webView;
    }

    // the page's mraid.open(url): its click, on the main thread
    @JavascriptInterface
    public final void open(String url) {
        webView.post(() -> webView.pageListener.onClick(new RawCreative(url)));
    }
}
