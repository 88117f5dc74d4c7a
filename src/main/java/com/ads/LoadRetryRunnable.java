/*
 * Runnable posted by LoadListenerAdapter on an ApRuntimeException. It follows adapter to load
 * callback to loader and reloads the same container.
 */
package com.ads;

final class LoadRetryRunnable implements Runnable {

    final LoadListenerAdapter owner;

    LoadRetryRunnable(LoadListenerAdapter owner_) {
        owner = owner_;
    }

    @Override
    public final void run()
    {
        owner.owner.owner.loadAd(owner.owner.container);
    }
}
