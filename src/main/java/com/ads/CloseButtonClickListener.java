/*
 * Handles a click on the controller's close button: it detaches, reports the close, schedules a
 * reload and, for some sub-types, tracks a close event.
 */
package com.ads;

final class CloseButtonClickListener implements CompletionCallback {
    final CloseButtonAdder owner;

    CloseButtonClickListener(CloseButtonAdder closeButtonAdder) {
        this.owner = closeButtonAdder;
    }

    @Override
    public final void onClosed() {
        TypeFourController typeFourController = this.owner.owner;
        typeFourController.onDetach();
        typeFourController.callbacks.onClosed();
        // Clearing the handler first drops any tasks posted earlier before the reload is queued;
        // getCloseRefreshTime is in seconds, so 30 becomes 30000 ms.
        typeFourController.handler.removeCallbacksAndMessages(null);
        typeFourController.handler.postDelayed(new RefreshDelayRunnable(typeFourController), typeFourController.model.getCloseRefreshTime() * 1000);
        if (typeFourController.model.getSubType().equals("ABS") || typeFourController.model.getSubType().equals("ABL")) {
            EventManager.getInstance().track(typeFourController.model.getApCloseEvent());
        }
    }
}
