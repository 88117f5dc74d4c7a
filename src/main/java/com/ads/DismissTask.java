/*
 * Runnable wrapper that tears down a session through AdSession.dismiss.
 */
package com.ads;

public final class DismissTask implements Runnable {
    public DismissTask(AdSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        AdSession.dismiss(session);
    }

    final AdSession session;
}
