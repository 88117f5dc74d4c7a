package com.ads;

final class DelayedCloseTask implements Runnable {
    final AdView2 owner;
    DelayedCloseTask(AdView2 owner) {
        this.owner = owner;
    }
    public final void run() {
        Logger.getInstance();
        owner.player.onReplay();
    }
}
