package com.ads;

final class ForwardingListener extends ForwardingAdListener {
    final ChainedPreparedAd parent;

    ForwardingListener(ChainedPreparedAd preparedAd, ApEventsListener listener_) {
        super(listener_);
        parent = preparedAd;
    }
}
