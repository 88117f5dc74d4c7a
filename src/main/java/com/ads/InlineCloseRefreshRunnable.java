/*
 * When run, tells the inline listener owner's callbacks to reload the ad, the same reload used
 * after a close.
 */
package com.ads;

 final class InlineCloseRefreshRunnable implements Runnable{

    final InlineAdListener owner;

    InlineCloseRefreshRunnable (InlineAdListener inlineAdListener) {
        this.owner = inlineAdListener;
    }

    @Override
    public final void run () {
        owner.owner.callbacks.onReload();
    }
}
