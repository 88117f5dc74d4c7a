package com.ads;

/**
 * Posted when the download returns null; it reports no fill as an ApException to onError.
 */
final class NoFillNotifier implements Runnable {
    final AdFetchTask fetchTask;

    NoFillNotifier(AdFetchTask task) {
        this.fetchTask = task;
    }

    public final void run() {
        this.fetchTask.listener.onError(new ApException());
    }
}
