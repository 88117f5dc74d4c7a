/*
 * When run, asks the banner controller's callbacks to reload the ad.
 */
package com.ads;

final class TypeOneRefreshTask implements Runnable {
    final TypeOneController owner;

    TypeOneRefreshTask(TypeOneController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.callbacks.onReload();
    }
}
