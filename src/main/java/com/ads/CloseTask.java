/*
 * Runnable given to the frame's exit animation; it fires the frame's tap listener.
 */
package com.ads;

final class CloseTask implements Runnable {
    CloseTask(AdFrameView adFrameView) {
        frame = adFrameView;
    }

    @Override
    public final void run() {
        frame.tapListener.onAction();
    }

    final AdFrameView frame;
}
