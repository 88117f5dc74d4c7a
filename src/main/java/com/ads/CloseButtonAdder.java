/*
 * When the countdown is dismissed, adds a top-right close button whose click handler is a
 * CloseButtonClickListener, but only if the model asks for one.
 */
package com.ads;

final class CloseButtonAdder implements CountdownListener {
    final TypeFourController owner;

    CloseButtonAdder(TypeFourController typeFourController) {
        this.owner = typeFourController;
    }

    @Override
    public final void onDismissed() {
        if (this.owner.model.isNeedAddCloseButton()) {
            this.owner.container.addCloseButton(AdContainerBase.RIGHT_TOP, new CloseButtonClickListener(this));
        }
    }
}
