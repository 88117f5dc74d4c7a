/*
 * Sets the controller's view enabled again when this task runs.
 */
package com.ads;

final class EnableViewRunnable implements Runnable {
    final TypeFourController owner;

    EnableViewRunnable(TypeFourController typeFourController) {
        this.owner = typeFourController;
    }

    @Override
    public final void run() {
        this.owner.view.setEnabled(true);
    }
}
