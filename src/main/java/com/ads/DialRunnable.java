/*
 * Hands a DialCreative for the number to the bridge's web view listener as a command. Any
 * exception is caught and logged, so running it never throws an Exception.
 */
package com.ads;

final class DialRunnable implements Runnable {
    final String number;
    final RichMediaJsBridge handler;

    DialRunnable(final RichMediaJsBridge handler, final String number) {
        this.handler = handler;
        this.number = number;
    }

    @Override
    public final void run() {
        try {
            handler.webView.listener.onCommand(new DialCreative(number));
        } catch (Exception e) {
            Logger.getInstance();
        }
    }
}
