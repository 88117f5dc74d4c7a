/*
 * Adapts the ShowCallback interface to a controller: when onShown fires, the controller's onDetach
 * runs.
 */
package com.ads;

final class DetachListener implements ShowCallback {

    final AbstractViewController controller;

    DetachListener(AbstractViewController controller_) {
        controller = controller_;
    }

    @Override
    public final void onShown() {
        Logger.getInstance();
        controller.onDetach();
    }
}
