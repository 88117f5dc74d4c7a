/*
 * On click, tells the overlay's callback to close, then stops and destroys the overlay's web view
 * if there is one. The callback runs before the web view is torn down.
 */
package com.ads;

import android.view.View;

final class DisclosureCloseListener implements View.OnClickListener {
    final AdDisclosureOverlay holder;

    DisclosureCloseListener(AdDisclosureOverlay holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.callback.onClose();
        if (holder.webView != null) {
            holder.webView.stopLoading();
            holder.webView.destroy();
        }
    }
}
