/*
 * Refreshes the video view's progress and reposts itself every 500 ms until progressHandler's
 * callbacks are removed.
 */
package com.ads;

final class ProgressPoller implements Runnable {
    final VideoAdController presenter;

    ProgressPoller(final VideoAdController presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.view.updateProgress();
        presenter.progressHandler.postDelayed(this, 500);
    }
}
