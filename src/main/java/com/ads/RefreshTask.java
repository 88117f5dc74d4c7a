package com.ads;

final class RefreshTask implements Runnable {
    final AdChoicesView target;

    RefreshTask(AdChoicesView view) {
        target = view;
    }

    @Override
    public final void run() {
        target.layoutViews();
    }
}
