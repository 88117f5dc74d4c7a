/*
 * Detaches the inline presenter after a click, then schedules a reload after the click refresh
 * time, given in seconds.
 */
package com.ads;

final class InlineDestroyRunnable implements Runnable {
    final InlineAdListener owner;

    InlineDestroyRunnable(InlineAdListener inlineAdListener) {
        this.owner = inlineAdListener;
    }

    @Override
    public final void run() {
        this.owner.owner.onDetach();
        // after the detach, which clears the presenter's handler
        this.owner.owner.handler.postDelayed(new InlineRefreshRunnable(this.owner), this.owner.owner.model.getClickRefreshTime() * 1000);
    }
}
