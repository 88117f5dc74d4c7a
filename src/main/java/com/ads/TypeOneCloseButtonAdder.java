/*
 * When the close countdown is dismissed, adds a top-right close button to the container, but only
 * if the creative asks for one.
 */
package com.ads;

final class TypeOneCloseButtonAdder implements CountdownListener {
    final TypeOneController owner;

    TypeOneCloseButtonAdder(TypeOneController owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismissed() {
        if (owner.model.isNeedAddCloseButton()) {
            owner.container.addCloseButton(AdContainerBase.RIGHT_TOP, new CloseCompletionListener(this));
        }
    }
}
