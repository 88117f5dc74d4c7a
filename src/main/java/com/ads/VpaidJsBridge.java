/*
 * WebView calls these interface methods on a background thread, so every step that touches the web
 * view or the listener is posted to the view's thread. The page's events drive a fixed order:
 * onLoaded runs initAd, the AdLoaded event runs startAd, and later events complete or end the ad.
 */
package com.ads;

import android.webkit.JavascriptInterface;

/**
 * The VPAID page's "vpaidNative": starts the ad once its script is loaded and passes on its end, completion and
 * click-through (on the main thread).
 */
final class VpaidJsBridge {
    final VpaidWebView caller;

    VpaidJsBridge(VpaidWebView vpaidWebView) {
        this.caller = vpaidWebView;
    }

    @JavascriptInterface
    public final void onLoaded() {
        caller.pageLoaded = true;
        caller.post(new JsEvalTask(caller, "vpaid.initAd(width,height,'normal',-1,{},oEnvVars);"));
    }

    @JavascriptInterface
    public final void eventReceived(String event) {
        // Names are compared exactly, case included; any event not listed here is ignored.
        if (event.equals("AdLoaded")) {
            caller.post(new JsEvalTask(caller, "vpaid.startAd();"));
        } else if (event.equals("AdVideoComplete")) {
            caller.post(() -> caller.listener.onComplete());
        } else if (event.equals("AdStopped") || event.equals("AdSkipped") || event.equals("AdUserClose")) {
            caller.post(() -> caller.listener.onEnd());
        }
    }

    @JavascriptInterface
    public final void adClicked(String url, String id, boolean playerHandles) {
        caller.post(() -> caller.listener.onClickThrough());
    }

    @JavascriptInterface
    public final void adError(String error) {
        caller.post(() -> caller.listener.onEnd());
    }

    @JavascriptInterface
    public final void adLog(String message) {
    }
}
