/*
 * When a rich media countdown is dismissed, asks the controller to add its close button if it
 * needs one.
 */
package com.ads;

final class FinishCallback implements CountdownListener {
    final RichMediaController owner;

    FinishCallback(RichMediaController owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismissed() {
        RichMediaController.addCloseButtonIfNeeded(owner);
    }
}
