/*
 * When the close action completes, detaches the ad, tells the callbacks it closed, cancels pending
 * handler tasks and schedules a reload after closeRefreshTime seconds.
 */
package com.ads;

final class CloseCompletionListener implements CompletionCallback {
    final TypeOneCloseButtonAdder listener;

    CloseCompletionListener(TypeOneCloseButtonAdder listener) {
        this.listener = listener;
    }

    @Override
    public final void onClosed() {
        TypeOneController controller = listener.owner;

        controller.onDetach();

        controller.callbacks.onClosed();
        controller.handler.removeCallbacksAndMessages(null);
        controller.handler.postDelayed(new DelayedRefreshTask(controller),
                controller.model.getCloseRefreshTime() * 1000);
    }
}
