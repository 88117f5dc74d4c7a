/*
 * Reloads the frame's WebView; the frame posts it once after first loading the icon page.
 */
package com.ads;

final class ReloadTask implements Runnable {
    ReloadTask(AdFrameView frameView) {
        frame = frameView;
    }

    @Override
    public final void run() {
        frame.webView.reload();
    }

    final AdFrameView frame;
}
