package com.ads;

final class AdEventsForwarder extends ForwardingAdListener {
	final PreparedAdLauncher owner;

	AdEventsForwarder(PreparedAdLauncher owner, ApEventsListener apEventsListener) {
		super(apEventsListener);
		this.owner = owner;
	}
}
