package com.ads;

/**
 * <p/>
 * Runnable that does nothing
 */
final class EmptyRunnable implements Runnable {
    final AdFrameView owner;

    EmptyRunnable(AdFrameView owner) {
        this.owner = owner;
    }

    /**
     * Placeholder for callers that need a Runnable but no action.
     */
    @Override
    public final void run() {
        // empty
    }
}
