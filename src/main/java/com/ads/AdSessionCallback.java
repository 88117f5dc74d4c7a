/*
 * The window holder's dismiss callback: it plays the frame's exit animation, then
 * SessionDismissTask tears down the session and calls the host's onClosed.
 */
package com.ads;

final class AdSessionCallback implements DismissCallback {
    AdSessionCallback(AdSession session, AdClickCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public final void onDismissed() {
        this.session.adView.dismissWithCallback(new SessionDismissTask(this));
    }

    final AdSession session;
    final AdClickCallback callback;
}
