package com.ads;

final class TimedCloseButtonListener implements CompletionCallback {
    final TimedCloseAd owner;

    TimedCloseButtonListener(TimedCloseAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onClosed() {
        owner.view.sendCloseEvent();
        owner.callbacks.onClosed();
    }
}
