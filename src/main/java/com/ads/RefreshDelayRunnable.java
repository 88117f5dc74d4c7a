/*
 * Queued after a close-button click; when it runs, it asks the controller's callbacks to reload
 * the ad.
 */
package com.ads;

final class RefreshDelayRunnable implements Runnable {
    final TypeFourController owner;

    RefreshDelayRunnable(TypeFourController typeFourController) {
        this.owner = typeFourController;
    }

    @Override
    public final void run() {
        this.owner.callbacks.onReload();
    }
}
