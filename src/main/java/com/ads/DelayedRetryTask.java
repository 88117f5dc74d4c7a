package com.ads;

final class DelayedRetryTask implements Runnable {
    DelayedRetryTask(AdEventsForwarder2 forwarder, CloseableListener closeableListener) {
        this.forwarder = forwarder;
        listener = closeableListener;
    }

    @Override
    public final void run() {

        forwarder.windowState.tracking.loadAdWithListener(forwarder.choiceContainer, listener);
    }

    final AdEventsForwarder2 forwarder;
    final CloseableListener listener;
}
