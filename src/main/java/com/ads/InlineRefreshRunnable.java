/*
 * Asks the inline presenter's callbacks to reload the ad when this delayed task runs.
 */
package com.ads;

final class InlineRefreshRunnable implements Runnable {
    final InlineAdListener owner;

    InlineRefreshRunnable(InlineAdListener inlineAdListener) {
        this.owner = inlineAdListener;
    }

    @Override
    public final void run() {
        this.owner.owner.callbacks.onReload();
    }
}
