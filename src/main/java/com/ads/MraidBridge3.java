package com.ads;

final class MraidBridge3 {

    final MraidWebView webView;

    MraidBridge3(final MraidWebView webView) {
        this.webView = webView;
    }
}
