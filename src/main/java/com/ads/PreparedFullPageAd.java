/*
 * Full-page ad that is ready to show. show wraps the owner's listener in a Messenger and starts
 * ApActivity with a presenter, so the creative must be ContentAdData or the cast fails.
 */
package com.ads;

import android.os.Messenger;

final class PreparedFullPageAd implements ApPreparedAd {
    final ContentAdLoadListener parent;
    final AdCreative creative;

    PreparedFullPageAd(ContentAdLoadListener parent, AdCreative creative_) {
        this.parent = parent;
        this.creative = creative_;
    }

    @Override
    public final void show() {
        final Messenger msg = AdUtils.createMessenger(new ForwardingListener(this, parent.owner.listener));
        ApActivity.start(parent.owner.context, new AdActivityPresenter((ContentAdData) creative), msg);
    }
}
