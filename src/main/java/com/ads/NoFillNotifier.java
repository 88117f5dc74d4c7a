package com.ads;

final class NoFillNotifier implements Runnable {
    final AdFetchTask fetchTask;

    NoFillNotifier(AdFetchTask task) {
        this.fetchTask = task;
    }

    public final void run() {
        ApException e = new ApException();
        this.fetchTask.listener.onError(e);
    }
}
