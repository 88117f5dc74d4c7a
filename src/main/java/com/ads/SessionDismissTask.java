/*
 * Final step of a dismissal: it tears down the session first and only then tells the host through
 * onClosed.
 */
package com.ads;

final class SessionDismissTask implements Runnable {
    SessionDismissTask(AdSessionCallback sessionCallback) {
        this.sessionCallback = sessionCallback;
    }

    @Override
    public final void run() {
        AdSession.dismiss(sessionCallback.session);

        sessionCallback.callback.onClosed();

    }

    final AdSessionCallback sessionCallback;
}
