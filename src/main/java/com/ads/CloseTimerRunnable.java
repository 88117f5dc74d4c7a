/*
 * Task that, when run, tells the video controller's callbacks to reload, so whoever schedules it
 * decides when the timer fires.
 */
package com.ads;

final class CloseTimerRunnable implements Runnable {
    final VideoAdController controller;

    CloseTimerRunnable(VideoAdController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.callbacks.onReload();
    }
}
