/*
 * Finishes the ad activity and then sends event code 1 to the presenter; it is passed to the
 * overlay's hide call as the step to run once hiding is done.
 */
package com.ads;

final class ActivityFinisher implements Runnable {
    final AdActivityCallback owner;

    ActivityFinisher(AdActivityCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        this.owner.activity.finish();
        this.owner.presenter.sendEvent(1);
    }
}
