/*
 * Blocks JavaScript alerts in a TypeFourView: each alert is cancelled and reported as handled, so
 * no dialog appears.
 */
package com.ads;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class NoAlertWebChromeClient extends WebChromeClient {
    final TypeFourView owner;

    NoAlertWebChromeClient(TypeFourView typeFourView) {
        this.owner = typeFourView;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        jsResult.cancel();
        return true;
    }
}
