/*
 * Asks the controller's callbacks to reload the ad when this posted task runs.
 */
package com.ads;

final class DelayedRefreshRunnable implements Runnable {
    final TypeFourController owner;

    DelayedRefreshRunnable(TypeFourController typeFourController) {
        this.owner = typeFourController;
    }

    @Override
    public final void run() {
        this.owner.callbacks.onReload();
    }
}
