/*
 * Suppresses JavaScript alert dialogs in the ad web view.
 */
package com.ads;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class JsAlertChromeClient extends WebChromeClient {

    final RichMediaWebView webView;

    JsAlertChromeClient(final RichMediaWebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
        // Cancelling the result and returning true tells WebView the alert was handled, so no
        // dialog appears.
        result.cancel();
        return true;
    }
}
