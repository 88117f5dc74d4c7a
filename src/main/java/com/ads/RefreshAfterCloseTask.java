/*
 * A delayed task that asks the type-three controller's callbacks to reload, reaching the
 * controller through the CloseAction that scheduled it.
 */
package com.ads;

final class RefreshAfterCloseTask implements Runnable {

    final CloseAction closeAction;

    RefreshAfterCloseTask(CloseAction closeAction) {
        this.closeAction = closeAction;
    }

    @Override
    public final void run() {
        closeAction.listener.controller.callbacks.onReload();
    }
}
