package com.ads;

final class CloseRunnable implements Runnable {
    final JsBridge handler;

    CloseRunnable(final JsBridge bridge) {
        handler = bridge;
    }

    @Override
    public final void run() {
        if (handler.webView.listener.onCloseRequested()) {
            handler.webView.sendCloseEvent();
        }
    }
}
