package com.ads;

final class CallRunnable implements Runnable {
    final String videoUrl;
    final JsBridge handler;

    CallRunnable(final JsBridge handler, final String videoUrl) {
        this.handler = handler;
        this.videoUrl = videoUrl;
    }

    @Override
    public final void run() {
        try {
            handler.webView.listener.onCommand(new VideoUrlCreative(videoUrl));
        } catch (Exception e) {
            Logger.getInstance();
        }
    }
}
