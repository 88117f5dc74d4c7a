package com.ads;

final class ClickRefreshTask implements Runnable {
    final TypeThreeClickListener listener;

    ClickRefreshTask(TypeThreeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.owner.callbacks.onReload();
    }
}
