/*
 * Event callbacks for a type-four view. sendPending tracks impressions. track handles a click: it
 * opens the content, tracks click events, detaches the controller and schedules a reload after
 * clickRefreshTime seconds.
 */
package com.ads;

final class TypeFourEventsListener implements EventTracker {
    final TypeFourController owner;

    TypeFourEventsListener(TypeFourController owner) {
        this.owner = owner;
    }

    @Override
    public final void sendPending() {
        if (owner.callbacks.isCancelled()) {
            EventManager.getInstance().track(owner.model.getImpressionEvents());
        }
    }

    @Override
    public final void track(Creative content) {
        TypeFourController controller = owner;
        Navigator.open(controller.container.getContext(), content);
        EventManager.getInstance().track(owner.model.getClickEvents());
        controller.onDetach();
        // Clears the handler before posting, so the click reload is the only task left pending.
        controller.handler.removeCallbacksAndMessages(null);
        controller.handler.postDelayed(new DelayedRefreshRunnable(controller),
                controller.model.getClickRefreshTime() * 1000);
        owner.callbacks.onClicked();
    }
}
