package com.ads;

/**
 * Runs ten seconds after scheduleRetry. If the ad is now active it is marked ready. If the
 * container is attached, it waits another ten seconds. Otherwise it hands the check to
 * AttachListener.
 */
final class RetryRunnable implements Runnable {
    final AdDisplayController controller;

    RetryRunnable(AdDisplayController ctrl) {
        this.controller = ctrl;
    }

    public final void run() {
        if(this.controller.activeAd.isActive()) {
            this.controller.activeAd.isReady();
        } else if(this.controller.container.isAttachedToWindow()) {
            this.controller.scheduleRetry();
        } else {
            this.controller.container.setOnAttachListener(new AttachListener(this));
        }

    }
}
