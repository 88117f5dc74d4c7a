/*
 * Passes a custom-container smart wall's events on to the app's ApEventsListener. Closing also
 * removes all views from the container and hides it with GONE. A click is reported as both a click
 * and leaving the application. Errors pass on only their message, and canClose always answers
 * false.
 */
package com.ads;

import android.view.View;

final class CustomContainerWallCallback implements CloseableListener {
    final ApCustomContainerSmartWall wall;
    final ApEventsListener listener;
    final ApViewContainer container;

    CustomContainerWallCallback(ApCustomContainerSmartWall wall, ApEventsListener listener, ApViewContainer container) {
        this.wall = wall;
        this.listener = listener;
        this.container = container;
    }

    @Override
    public final void onClosed() {
        this.listener.onClosed();
        this.container.removeAllViews();
        this.container.setVisibility(View.GONE);
    }

    @Override
    public final void onError(Exception e) {
        this.listener.onFailed(e.getMessage());
    }

    @Override
    public final void onClicked() {
        this.listener.onClicked();
        this.listener.onLeaveApplication();
    }

    @Override
    public final boolean canClose() {
        return false;
    }
}
