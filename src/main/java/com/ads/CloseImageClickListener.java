/*
 * Calls the given CompletionCallback's onClosed each time the close image is clicked, whichever
 * view is passed in.
 */
package com.ads;

import android.view.View;

/**
 * <p/>
 * Forwards close button clicks to the callback
 */
final class CloseImageClickListener implements View.OnClickListener {
    final CloseButton container;
    final CompletionCallback callback;

    CloseImageClickListener(CloseButton container, CompletionCallback callback) {
        this.container = container;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        callback.onClosed();
    }

}
