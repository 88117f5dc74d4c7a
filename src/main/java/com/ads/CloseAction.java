/*
 * Runs when the added close button finishes: it detaches the type-three controller, reports the
 * close, cancels pending handler work and schedules a reload.
 */
package com.ads;

final class CloseAction implements CompletionCallback {
    final CloseButtonListener listener;

    CloseAction(CloseButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClosed() {
        listener.controller.onDetach();
        listener.controller.callbacks.onClosed();
        listener.controller.handler.removeCallbacksAndMessages(null);
        // The close refresh time is in seconds; for example 10 gives a 10000 ms delay before
        // RefreshAfterCloseTask runs.
        listener.controller.handler.postDelayed(new RefreshAfterCloseTask(this),
                listener.controller.model.getCloseRefreshTime() * 1000);
    }
}
