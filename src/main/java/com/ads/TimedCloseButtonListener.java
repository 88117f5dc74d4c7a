/*
 * On close, first sends the close event to the rich media view, then reports the close to the
 * controller's callbacks.
 */
package com.ads;

final class TimedCloseButtonListener implements CompletionCallback {
    final RichMediaController owner;

    TimedCloseButtonListener(RichMediaController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClosed() {
        owner.view.sendCloseEvent();
        owner.callbacks.onClosed();
    }
}
