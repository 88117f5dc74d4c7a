package com.ads;

final class TextCloseButtonAdder implements DismissCallback2 {
    final TextBannerController owner;

    TextCloseButtonAdder(TextBannerController owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismissed() {
        if (owner.model.isNeedAddCloseButton()) {
            owner.container.addCloseButton(2, new CloseCompletionListener(this));
        }
    }
}
