/*
 * Video ad that is ready to show. show starts ApActivity with a FullscreenAdHandler and a
 * Messenger that forwards events to the configured listener, and the creative must be a VideoAd.
 */
package com.ads;

import android.os.Messenger;

final class PreparedVideoAd implements ApPreparedAd {
    final VideoLoadListener holder;
    final AdCreative creative;

    PreparedVideoAd(VideoLoadListener holder, AdCreative creative) {
        this.holder = holder;
        this.creative = creative;
    }

    @Override
    public final void show() {
        final Messenger msg = AdUtils.createMessenger(new AdEventsForwarder(this, holder.config.listener));
        ApActivity.start(holder.config.context, new FullscreenAdHandler((VideoAd) creative), msg);
    }
}
