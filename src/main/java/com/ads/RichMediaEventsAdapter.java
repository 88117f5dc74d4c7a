/*
 * Maps each web view event to the controller's callbacks, sends tracking requests to EventManager,
 * and opens commands with the container's context.
 */
package com.ads;

/**
 * Rich-media web view events for its RichMediaController.
 */
final class RichMediaEventsAdapter implements AdListener {
    final RichMediaController owner;

    RichMediaEventsAdapter(RichMediaController owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailed() {
        owner.callbacks.onFailed();
    }

    @Override
    public final boolean onCloseRequested() {
        // Always returns true after reporting the close.
        owner.callbacks.onClosed();
        return true;
    }

    @Override
    public final void onTrackingEvent(PendingRequest request) {
        EventManager.getInstance().track(request);
    }

    @Override
    public final void onCommand(Creative command) {
        // The command is opened before the click is reported.
        UrlOpener.open(owner.container.getContext(), command);
        owner.callbacks.onClicked();
    }

    @Override
    public final void onLoaded() {
        owner.callbacks.isCancelled();
    }
}
