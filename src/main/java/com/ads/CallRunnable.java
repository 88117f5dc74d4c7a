package com.ads;

final class CallRunnable implements Runnable {
    final String number;
    final JsBridge handler;

    CallRunnable(final JsBridge handler, final String number) {
        this.handler = handler;
        this.number = number;
    }

    @Override
    public final void run() {
        try {
            handler.webView.listener.onCommand(new VideoUrlCreative(number));
        } catch (Exception e) {
            Logger.getInstance();
        }
    }
}
