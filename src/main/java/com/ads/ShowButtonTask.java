/*
 * Task posted with a delay; it enables the controller's view when it runs.
 */
package com.ads;

final class ShowButtonTask implements Runnable {
    final TypeOneController owner;

    ShowButtonTask(TypeOneController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.view.setEnabled(true);
    }
}
