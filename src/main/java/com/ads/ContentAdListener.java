/*
 * Reacts to the content web page. Once the page loads, it tracks impressions and makes sure a
 * close button exists; a click opens the creative, and both a click and a failure close the ad.
 */
package com.ads;

final class ContentAdListener implements WebAdListener {
    final ContentAdPresenter owner;

    ContentAdListener(ContentAdPresenter contentAdPresenter) {
        this.owner = contentAdPresenter;
    }

    @Override
    public final void onAdLoaded() {
        // Impressions are tracked and the button added only when the callbacks report isCancelled
        // as true.
        if (this.owner.callbacks.isCancelled()) {
            EventManager.getInstance().track(this.owner.model.getImpressionEvents());
            // ContentAdTimerCallback also adds this button, so this check skips adding one when it
            // is already there.
            if (!this.owner.container.isCloseButtonAdded()) {
                this.owner.container.addCloseButton(AdContainerBase.RIGHT_TOP, new ContentAdCloseCallback(this.owner));
            }
        }
    }

    @Override
    public final void onAdClicked(Creative creative) {
        UrlOpener.open(this.owner.container.getContext(), creative);
        this.owner.callbacks.onClosed();
    }

    @Override
    public final void onAdFailed() {
        this.owner.callbacks.onClosed();
    }
}
