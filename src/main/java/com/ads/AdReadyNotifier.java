package com.ads;

/**
 * Posted to the main handler so the prepared creative reaches onAdLoaded on the UI thread.
 */
final class AdReadyNotifier implements Runnable {
    final AdCreative creative;
    final AdFetchTask task;

    AdReadyNotifier(AdFetchTask task, AdCreative creative) {
        this.task = task;
        this.creative = creative;
    }

    public final void run() {
        this.task.listener.onAdLoaded(this.creative);
    }
}
