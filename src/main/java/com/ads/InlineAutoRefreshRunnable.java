/*
 * When run, tells the inline listener owner's callbacks to reload the ad, as the automatic refresh
 * step.
 */
package com.ads;

 final class InlineAutoRefreshRunnable implements Runnable{

    final InlineAdListener owner;

    InlineAutoRefreshRunnable(InlineAdListener inlineAdListener) {
        this.owner = inlineAdListener;
    }

    @Override
    public final void run () {
        owner.owner.callbacks.onReload();
    }
}
