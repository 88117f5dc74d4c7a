package com.ads;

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
        UnsupportedCreativeException ex = new UnsupportedCreativeException();
        this.listener.onError(ex);
    }

    @Override
    public final void onReload() {
        if(this.controller.reloadEnabled) {
            CloseableListener closeableListener = this.listener;
            AdLoadedHandler cmp = new AdLoadedHandler(this.controller, closeableListener);
            this.controller.loadAd(cmp);
        }

    }

    @Override
    public final boolean isCancelled() {
        return this.listener.canClose();
    }
}
