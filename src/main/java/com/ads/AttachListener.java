package com.ads;

/**
 * Registered by RetryRunnable while the container is not attached; onFinished repeats its check:
 * ready if active, else another ten-second retry.
 */
final class AttachListener implements Callback {
    final RetryRunnable retryTask;

    AttachListener(RetryRunnable task) {
        this.retryTask = task;
    }

    @Override
    public final void onFinished() {
        if (this.retryTask.controller.activeAd.isActive()) {
            this.retryTask.controller.activeAd.isReady();
        } else {
            this.retryTask.controller.scheduleRetry();
        }
    }
}
