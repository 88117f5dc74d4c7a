/*
 * Task posted to a controller's handler; it asks the callbacks to reload the ad.
 */
package com.ads;

final class DelayedRefreshTask implements Runnable {
    final TypeOneController owner;

    DelayedRefreshTask(TypeOneController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.callbacks.onReload();
    }
}
