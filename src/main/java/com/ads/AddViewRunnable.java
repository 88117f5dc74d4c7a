/*
 * Runnable that attaches the holder's web view to the holder itself when it is run.
 */
package com.ads;

final class AddViewRunnable implements Runnable {
    final AdDisclosureOverlay holder;

    AddViewRunnable(AdDisclosureOverlay holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.addView(holder.webView);
    }
}
