/*
 * Receives AdEventListener calls for a MraidInterstitialController and forwards them to tracking,
 * URL opening and the controller's callbacks. Tracking goes through the EventManager singleton,
 * and a click opens the creative before onClicked is reported.
 */
package com.ads;

final class AdEventHandler implements AdEventListener {
    final MraidInterstitialController owner;

    AdEventHandler(MraidInterstitialController owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady() {
        // Code 90 is tracked only when the controller's callbacks report cancelled.
        if (owner.callbacks.isCancelled()) {
            EventManager.getInstance().track(owner.buildTrackingUrl(90));
        }
    }

    @Override
    public final void onNavigate(PendingRequest request) {
        EventManager.getInstance().track(request);
    }

    @Override
    public final void onError(Creative creative) {
        UrlOpener.open(owner.container.getContext(), creative);
        owner.callbacks.onClicked();
    }

    @Override
    public final void onClosed() {
        owner.callbacks.onClosed();
    }
}
