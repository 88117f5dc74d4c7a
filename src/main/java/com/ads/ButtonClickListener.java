package com.ads;

import android.view.View;

/**
 * <p/>
 * Forwards close button clicks to the callback
 */
final class ButtonClickListener implements View.OnClickListener {
    final CloseButton container;
    final CompletionCallback callback;

    ButtonClickListener(CloseButton container, CompletionCallback callback) {
        this.container = container;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        callback.onClosed();
    }

}
