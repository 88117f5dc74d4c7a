/*
 * Runnable that asks the window state's loader to load an ad again, passing the forwarder's choice
 * container and the stored closeable listener.
 */
package com.ads;

final class DelayedRetryTask implements Runnable {
    DelayedRetryTask(WidgetBannerCallback forwarder, CloseableListener closeableListener) {
        this.forwarder = forwarder;
        listener = closeableListener;
    }

    @Override
    public final void run() {

        forwarder.windowState.loader.loadAdWithListener(forwarder.choiceContainer, listener);
    }

    final WidgetBannerCallback forwarder;
    final CloseableListener listener;
}
