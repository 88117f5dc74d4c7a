/*
 * Runnable posted by ContainerLoadCallback.onError; it restarts loading on the same loader and
 * container.
 */
package com.ads;

final class LoadDelayRunnable implements Runnable {

    final ContainerLoadCallback owner;

    LoadDelayRunnable(ContainerLoadCallback owner_) {
        owner = owner_;
    }

    @Override
    public final void run() {
        owner.owner.loadAd(owner.container);
    }
}
