/*
 * When the close countdown ends, adds a top-right close button that reports a close through
 * ContentAdCloseCallback.
 */
package com.ads;

final class ContentAdTimerCallback implements CountdownListener {
    final ContentAdPresenter owner;

    ContentAdTimerCallback(ContentAdPresenter contentAdPresenter) {
        this.owner = contentAdPresenter;
    }

    @Override
    public final void onDismissed() {
        this.owner.container.addCloseButton(AdContainerBase.RIGHT_TOP, new ContentAdCloseCallback(this.owner));
    }
}
