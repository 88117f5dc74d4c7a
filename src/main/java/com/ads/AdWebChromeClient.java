/*
 * Suppresses JavaScript alerts in an AdWebView: each alert is cancelled, and returning true tells
 * the WebView the dialog was handled, so none is shown.
 */
package com.ads;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AdWebChromeClient extends WebChromeClient {
    final AdWebView webView;

    AdWebChromeClient(AdWebView adWebView) {
        this.webView = adWebView;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        jsResult.cancel();
        return true;
    }
}
