/*
 * A Runnable that asks the controller's callbacks to reload when it runs.
 */
package com.ads;

final class PlaybackRunnable implements Runnable {

	final VideoAdController controller;

	PlaybackRunnable(VideoAdController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.callbacks.onReload();
	}
}
