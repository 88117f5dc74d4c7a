package com.ads;

/**
 * Forwards a displayed ad's events to the closeable listener; a failure becomes an
 * UnsupportedCreativeException error.
 */
final class ViewCallbackAdapter implements AdViewCallback {
    final AdDisplayController controller;
    final CloseableListener listener;

    ViewCallbackAdapter(AdDisplayController ctrl, CloseableListener listener) {
        this.controller = ctrl;
        this.listener = listener;
    }

    @Override
    public final void onClosed() {
        this.listener.onClosed();
    }

    @Override
    public final void onClicked() {
        this.listener.onClicked();
    }

    @Override
    public final void onFailed() {
        this.listener.onError(new UnsupportedCreativeException());
    }

    @Override
    public final void onReload() {
        if(this.controller.reloadEnabled) {
            // Fetches through the controller; AdLoadedHandler then replaces the current ad in the
            // same container.
            this.controller.loadAd(new AdLoadedHandler(this.controller, this.listener));
        }

    }

    @Override
    public final boolean isCancelled() {
        // Answered by the listener's canClose.
        return this.listener.canClose();
    }
}
