package com.ads;

import android.os.Messenger;

final class PreparedAdLauncher implements ApPreparedAd {
    final PreparedAdContainer holder;
    final AdCreative creative;

    PreparedAdLauncher(PreparedAdContainer holder, AdCreative creative) {
        this.holder = holder;
        this.creative = creative;
    }

    @Override
    public final void show() {
        final Messenger msg = StringCodec.toMessenger(new AdEventsForwarder(this, holder.config.listener));
        ApActivity.start(holder.config.context, new FullscreenAdHandler((VideoAd) creative), msg);
    }
}
