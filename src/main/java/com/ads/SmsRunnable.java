/*
 * Forwards an SMS request to the listener as a command. A null recipient or body reports onFailed
 * instead and issues no command.
 */
package com.ads;

final class SmsRunnable implements Runnable {
    final String to;
    final String body;
    final RichMediaJsBridge handler;

    SmsRunnable(final RichMediaJsBridge handler, final String to, final String body) {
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
        handler.webView.listener.onCommand(new SmsCreative(to, body));
    }
}
