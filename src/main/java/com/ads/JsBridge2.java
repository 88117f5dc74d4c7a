package com.ads;

final class JsBridge2 {
    final VpaidWebView caller;

    JsBridge2(VpaidWebView vpaidWebView) {
        this.caller = vpaidWebView;
    }
}
