package com.ads;

/**
 * Posted to the main handler so a fetch failure reaches onError on the UI thread.
 */
final class ErrorNotifier implements Runnable {
    final Exception error;
    final AdFetchTask task;

    ErrorNotifier(AdFetchTask task, Exception error) {
        this.task = task;
        this.error = error;
    }

    public final void run() {
        this.task.listener.onError(this.error);
    }
}
