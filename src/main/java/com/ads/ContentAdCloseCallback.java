/*
 * Forwards a close-button click on the content ad to the presenter's callbacks as a close.
 */
package com.ads;

final class ContentAdCloseCallback implements CompletionCallback {
    final ContentAdPresenter owner;

    ContentAdCloseCallback(ContentAdPresenter contentAdPresenter) {
        this.owner = contentAdPresenter;
    }

    @Override
    public final void onClosed() {
        this.owner.callbacks.onClosed();
    }
}
