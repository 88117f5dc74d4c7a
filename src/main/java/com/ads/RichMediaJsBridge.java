/*
 * JavaScript object named "Overlay" in RichMediaWebView pages. Each method posts a runnable to the
 * view's UI thread, because JavascriptInterface calls arrive on a background thread.
 */
package com.ads;

import android.webkit.JavascriptInterface;

final class RichMediaJsBridge {
    final RichMediaWebView webView;

    RichMediaJsBridge(final RichMediaWebView view) {
        this.webView = view;
    }

    @JavascriptInterface
    public final void close() {
        webView.post(new CloseRunnable(this));
    }

    @JavascriptInterface
    public final void open(final String url) {
        // The page's arguments go unchanged to the posted runnables.
        webView.post(new OpenUrlRunnable(this, url));
    }

    @JavascriptInterface
    public final void sms(final String to, final String body) {
        webView.post(new SmsRunnable(this, to, body));
    }

    @JavascriptInterface
    public final void call(final String number) {
        webView.post(new DialRunnable(this, number));
    }
}
