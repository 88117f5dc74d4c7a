/*
 * Runnable that, when run, asks the owning view's player to handle a close click.
 */
package com.ads;

final class DelayedCloseTask implements Runnable {
    final VastPlayerView owner;
    DelayedCloseTask(VastPlayerView owner) {
        this.owner = owner;
    }
    public final void run() {
        Logger.getInstance();
        owner.player.onCloseClick();
    }
}
