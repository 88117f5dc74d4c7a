/*
 * Posts the host's current layout params to the window manager for the current overlay view.
 */
package com.ads;

final class LayoutUpdateTask implements Runnable {
    final AdWindowManager host;

    LayoutUpdateTask(AdWindowManager caller) {
        this.host = caller;
    }

    @Override
    public final void run() {
        host.windowManager.updateViewLayout(host.currentView, host.layoutParams);
    }
}
