package com.ads;

final class SmsRunnable implements Runnable {
    final String to;
    final String body;
    final JsBridge handler;

    SmsRunnable(final JsBridge handler, final String to, final String body) {
        this.handler = handler;
        this.to = to;
        this.body = body;
    }

    @Override
    public final void run() {
        if (to == null || body == null) {
            handler.webView.listener.onFailed();
            return;
        }
        handler.webView.listener.onCommand(new ImageCreative(to, body));
    }
}
