/*
 * Passes an overlay's load outcome to its listener: a loaded creative is wrapped as a prepared ad
 * that can be shown later, and an error is reduced to its message.
 */
package com.ads;

final class OverlayLoadListener implements AdLoadListener {
    final ApOverlay overlay;

    OverlayLoadListener(ApOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onResult(CacheValue result) {

    }

    @Override
    public final void onAdLoaded(AdCreative creative) {
        overlay.listener.onLoaded(new OverlayPreparedAd(this, creative));
    }

    @Override
    public final void onError(Exception e) {
        overlay.listener.onFailed(e.getMessage());
    }
}
