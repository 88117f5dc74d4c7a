package com.ads;

import android.view.View;

final class BannerCloseListener implements View.OnClickListener {
    final AdDisclosureOverlay holder;

    BannerCloseListener(AdDisclosureOverlay holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.creative.onClose();
        if (holder.webView != null) {
            holder.webView.stopLoading();
            holder.webView.destroy();
        }
    }
}
