/*
 * Listener that forwards ad events through ForwardingAdListener and also keeps its PreparedVideoAd
 * owner.
 */
package com.ads;

final class AdEventsForwarder extends ForwardingAdListener {
	final PreparedVideoAd owner;

	AdEventsForwarder(PreparedVideoAd owner, ApEventsListener apEventsListener) {
		super(apEventsListener);
		this.owner = owner;
	}
}
