/*
 * Handles the disclosure panel inside an ApViewContainer. Closing removes and hides its content
 * view. A URL click does the same, runs any close callback, then opens the URL in another app.
 */
package com.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ViewContainerListener implements DisclosureCallback {
    final ApViewContainer owner;

    ViewContainerListener(ApViewContainer apViewContainer) {
        this.owner = apViewContainer;
    }

    @Override
    public final void onClose() {
        this.owner.contentView.removeAllViews();
        this.owner.contentView.setVisibility(View.GONE);
        this.owner.removeView(this.owner.contentView);
    }

    @Override
    public final void onUrlClicked(String url) {
        this.owner.contentView.removeAllViews();
        this.owner.removeView(this.owner.contentView);
        this.owner.contentView.setVisibility(View.GONE);
        if (this.owner.closeCallback != null) {
            this.owner.closeCallback.run();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK is needed because the container's context need not be an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.owner.getContext().startActivity(intent);
    }
}
