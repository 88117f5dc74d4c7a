/*
 * Load listener that each AdLoaderBase.loadAd(container) call creates for one container. On
 * success it closes the loader's current ad and sets up the new creative with a
 * LoadListenerAdapter. On error it posts a LoadDelayRunnable to the main looper, which calls
 * loadAd again for the same container after 45000 ms, so every failure schedules another attempt.
 * onResult does nothing.
 */
package com.ads;

import android.os.Handler;
import android.os.Looper;

final class ContainerLoadCallback implements AdLoadListener {

    final AdLoaderBase owner;
    final AdContainerBase container;

    ContainerLoadCallback(AdLoaderBase owner_, AdContainerBase container_) {
        owner = owner_;
        container = container_;
    }

    @Override
    public final void onResult(CacheValue cacheValue) {}

    @Override
    public final void onAdLoaded(AdCreative ad) {
        owner.closeAd();
        owner.setUpAd(container, ad, new LoadListenerAdapter(this));
    }

    @Override
    public final void onError(Exception error) {
        Logger.getInstance();
        error.printStackTrace();
        // retry loading after a delay
        (new Handler(Looper.getMainLooper())).postDelayed(new LoadDelayRunnable(this), 45000L);
    }
}
