/*
 * Runs a script in a VpaidWebView through evaluateJavascript; it must run on the view's UI thread,
 * which is why it is posted.
 */
package com.ads;

final class JsEvalTask implements Runnable {
    final VpaidWebView webView;
    final String script;

    JsEvalTask(VpaidWebView vpaidWebView, String cmd) {
        this.webView = vpaidWebView;
        this.script = cmd;
    }

    @Override
    public final void run() {
        webView.evaluateJavascript(script, new JsResultCallback(this));
    }
}
