/*
 * Turns page loading in a RichMediaWebView into AdListener calls with tracking. A touched link
 * becomes one command plus a click event, and a load error reports an error event and a failure.
 * The first page finish reports loaded plus a load event. Dialog placements use codes 44, 184 and
 * 43, and other placements use 24, 183 and 23.
 */
package com.ads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RichMediaWebViewClient extends WebViewClient {

    final RichMediaWebView webView;
    final RichMediaCreative config;

    RichMediaWebViewClient(final RichMediaWebView webView, final RichMediaCreative config) {
        this.webView = webView;
        this.config = config;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        try {
            if (webView.touchReleased && !webView.urlHandled) {
                // Marked before the command is sent, so later links, even touched ones, load in
                // the web view.
                webView.urlHandled = true;
                webView.listener.onCommand(new RawCreative(url));
                webView.stopLoading();
                if (webView.config.isDialog()) {
                    webView.listener.onTrackingEvent(webView.buildEventUrl("44"));
                } else {
                    webView.listener.onTrackingEvent(webView.buildEventUrl("24"));
                }
                return true;
            }

        } catch (Exception e) {
            // Any exception, such as a missing listener, lets the web view load the URL itself.
            return false;
        }
        return false;
    }

    @Override
    public final void onReceivedError(final WebView view, final int errorCode, final String message, final String url) {
        Logger.getInstance();
        if (config.isDialog()) {
            webView.listener.onTrackingEvent(webView.buildEventUrl("184"));

        } else {
            webView.listener.onTrackingEvent(webView.buildEventUrl("183"));
        }
        webView.listener.onFailed();

        // Failures while stopping are ignored, because the failure was already reported.
        try {
            webView.stopLoading();

        } catch (final Throwable e) {
            //pass
        }
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        // Redirects or later pages that finish do not report loading again.
        if (webView.pageFinished.compareAndSet(false, true)) {
            webView.listener.onLoaded();

            if (config.isDialog()) {
                webView.listener.onTrackingEvent(webView.buildEventUrl("43"));

            } else {
                webView.listener.onTrackingEvent(webView.buildEventUrl("23"));
            }
        }
    }
}
