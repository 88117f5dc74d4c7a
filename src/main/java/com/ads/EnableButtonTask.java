/*
 * A Runnable that turns the type-three controller's view back on when it runs.
 */
package com.ads;

final class EnableButtonTask implements Runnable {
    final TypeThreeController controller;

    EnableButtonTask(TypeThreeController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.view.setEnabled(true);
    }
}
