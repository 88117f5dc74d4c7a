package com.ads;

final class TextCloseButtonAdder implements CountdownListener {
    final TypeOneController owner;

    TextCloseButtonAdder(TypeOneController owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismissed() {
        if (owner.model.isNeedAddCloseButton()) {
            owner.container.addCloseButton(2, new CloseCompletionListener(this));
        }
    }
}
