package com.ads;

final class ImmediateRefreshRunnable implements Runnable {
    final TypeFourController owner;

    ImmediateRefreshRunnable(TypeFourController typeFourController) {
        this.owner = typeFourController;
    }

    @Override
    public final void run() {
        this.owner.callbacks.onReload();
    }
}
