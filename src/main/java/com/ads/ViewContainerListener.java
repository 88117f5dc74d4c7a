package com.ads;

import android.content.Intent;
import android.net.Uri;

final class ViewContainerListener implements BannerCallback {
    final ApViewContainer owner;

    ViewContainerListener(ApViewContainer apViewContainer) {
        this.owner = apViewContainer;
    }

    @Override
    public final void onClose() {
        this.owner.contentView.removeAllViews();
        this.owner.contentView.setVisibility(8);
        this.owner.removeView(this.owner.contentView);
    }

    @Override
    public final void onUrlClicked(String url) {
        this.owner.contentView.removeAllViews();
        this.owner.removeView(this.owner.contentView);
        this.owner.contentView.setVisibility(8);
        if (this.owner.closeCallback != null) {
            this.owner.closeCallback.run();
        }

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.setFlags(268435456);
        this.owner.getContext().startActivity(intent);
    }
}
