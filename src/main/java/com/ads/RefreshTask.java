/*
 * A Runnable with two modes chosen by its constructor: with a controller it asks for a reload, and
 * with an AdChoicesView it calls layoutViews on that view.
 */
package com.ads;

final class RefreshTask implements Runnable {
    final AdChoicesView target;
    final TypeThreeController owner;

    RefreshTask(AdChoicesView view) {
        target = view;
        owner = null;
    }

    RefreshTask(TypeThreeController owner) {
        this.owner = owner;
        target = null;
    }

    @Override
    public final void run() {
        // Only one field is non-null; the controller is checked first.
        if (owner != null) {
            owner.callbacks.onReload();
            return;
        }
        target.layoutViews();
    }
}
