/*
 * When the countdown is dismissed, adds a close button at the top right of the controller's
 * container, but only if the model asks for one; pressing it runs CloseAction.
 */
package com.ads;

final class CloseButtonListener implements CountdownListener {

    final TypeThreeController controller;

    CloseButtonListener(TypeThreeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDismissed() {
        if (controller.model.isNeedAddCloseButton()) {
            controller.container.addCloseButton(AdContainerBase.RIGHT_TOP, new CloseAction(this));
        }
    }
}
