/*
 * A delayed reload that runs after a click; it is built from either a banner or a type-three click
 * listener and calls onReload on that owner's callbacks.
 */
package com.ads;

final class ClickRefreshTask implements Runnable {
    final BannerClickListener clickAction;
    final TypeThreeClickListener listener;

    ClickRefreshTask(BannerClickListener clickAction) {
        this.clickAction = clickAction;
        listener = null;
    }

    ClickRefreshTask(TypeThreeClickListener listener) {
        this.listener = listener;
        clickAction = null;
    }

    @Override
    public final void run() {
        // Each constructor sets exactly one field and leaves the other null, so this branch picks
        // the source.
        if (listener != null) {
            listener.owner.callbacks.onReload();
            return;
        }
        clickAction.controller.callbacks.onReload();
    }
}
