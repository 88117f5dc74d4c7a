/*
 * Relays VPAID player events to a companion VpaidVideoView. Completion hides its controls and
 * sends a complete event. Click-through notifies the companion and then tracks the ad's events
 * through the EventManager singleton. End forwards to the companion's listener.
 */
package com.ads;

final class CompanionEventsListener extends VpaidEventsListener {
    final VpaidVideoView companion;
    final VideoAd ad;

    CompanionEventsListener(VpaidVideoView companion, VideoAd ad) {
        super();
        this.companion = companion;
        this.ad = ad;
    }

    @Override
    final void onComplete() {
        this.companion.hideControls();
        this.companion.eventsListener.sendEvent("complete", 1);
    }

    @Override
    public final void onClickThrough() {
        this.companion.eventsListener.onVideoClicked();
        // Tracking events go out before click events, and both after the companion's own click
        // notification.
        EventManager.getInstance().track(this.ad.getEvents().getTrackingEvents());
        EventManager.getInstance().track(this.ad.getEvents().getClickEvents());
    }

    @Override
    public final void onEnd() {
        this.companion.eventsListener.onVideoEnd();
    }
}
