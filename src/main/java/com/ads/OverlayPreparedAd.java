/*
 * Holds a loaded overlay creative and, when show is called, opens the ad activity with an expanded
 * rich media presenter.
 */
package com.ads;

import android.os.Messenger;

final class OverlayPreparedAd implements ApPreparedAd {
    final OverlayLoadListener parent;
    final AdCreative creative;

    OverlayPreparedAd(OverlayLoadListener parent, AdCreative ad) {
        this.parent = parent;
        this.creative = ad;
    }


    @Override
    public final void show() {
        // The messenger carries the activity's ad events back, through the adapter, to the
        // overlay's listener.
        final Messenger msg = AdUtils.createMessenger(new OverlayListenerAdapter(this, parent.overlay.listener));
        ApActivity.start(parent.overlay.context, new ExpandedAdPresenter((RichMediaCreative) creative), msg);
    }
}
