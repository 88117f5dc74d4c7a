/*
 * Closes the web view only if the listener's onCloseRequested returns true, and otherwise drops
 * the close request.
 */
package com.ads;

final class CloseRunnable implements Runnable {
    final RichMediaJsBridge handler;

    CloseRunnable(final RichMediaJsBridge bridge) {
        handler = bridge;
    }

    @Override
    public final void run() {
        if (handler.webView.listener.onCloseRequested()) {
            handler.webView.sendCloseEvent();
        }
    }
}
