/*
 * Base listener that passes each of the six ApEventsListener calls straight through to the wrapped
 * listener. Subclasses override only the calls they need to intercept and can call super to keep
 * forwarding.
 */
package com.ads;

public abstract class ForwardingAdListener implements ApEventsListener {

	ApEventsListener listener;

	public ForwardingAdListener(ApEventsListener listener) {
		this.listener = listener;
	}
	@Override
	public void onClicked() {
		listener.onClicked();
	}
	@Override
	public void onClosed() {
		listener.onClosed();
	}
	@Override
	public void onFailed(String reason) {
		listener.onFailed(reason);
	}

	@Override
	public void onLeaveApplication() {
		listener.onLeaveApplication();
	}

	@Override
	public void onLoaded(ApPreparedAd ad) {
		listener.onLoaded(ad);
	}

	@Override
	public void onOpened() {
		listener.onOpened();
	}
}
