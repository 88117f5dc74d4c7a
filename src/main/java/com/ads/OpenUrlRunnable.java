/*
 * Passes a page URL to the listener as a RawCreative command, then reports a tracking event with
 * code "44" for a dialog config or "24" otherwise.
 */
package com.ads;

final class OpenUrlRunnable implements Runnable {
    final String url;
    final RichMediaJsBridge handler;

    OpenUrlRunnable(final RichMediaJsBridge handler, final String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public final void run() {
        handler.webView.listener.onCommand(new RawCreative(url));
        if (handler.webView.config.isDialog()) {
            handler.webView.listener.onTrackingEvent(handler.webView.buildEventUrl("44"));
        } else {
            handler.webView.listener.onTrackingEvent(handler.webView.buildEventUrl("24"));
        }
    }
}
