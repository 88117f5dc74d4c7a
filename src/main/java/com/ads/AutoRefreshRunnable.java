/*
 * Runnable that, when it runs, asks a TypeFourController's callbacks to reload, for use as a
 * refresh task.
 */
package com.ads;

final class AutoRefreshRunnable implements Runnable {
    final TypeFourController owner;

    AutoRefreshRunnable(TypeFourController typeFourController) {
        this.owner = typeFourController;
    }

    @Override
    public final void run() {
        this.owner.callbacks.onReload();
    }
}
