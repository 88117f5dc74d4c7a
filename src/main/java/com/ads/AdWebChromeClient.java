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
    public final boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
        jsResult.cancel();
        return true;
    }
}
