/*
 * Keeps JavaScript alert() calls in the VPAID web view from showing dialogs.
 */
package com.ads;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class VpaidChromeClient extends WebChromeClient {
    final VpaidWebView webView;

    VpaidChromeClient(VpaidWebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Cancelling the result and returning true tells the WebView the alert was handled, so no
        // dialog appears and the script resumes.
        result.cancel();
        return true;
    }
}
