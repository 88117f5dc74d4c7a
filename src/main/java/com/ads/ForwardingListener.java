/*
 * Forwards ad events to the wrapped listener through its superclass and keeps the prepared
 * full-page ad it belongs to.
 */
package com.ads;

final class ForwardingListener extends ForwardingAdListener {
    final PreparedFullPageAd parent;

    ForwardingListener(PreparedFullPageAd preparedAd, ApEventsListener listener_) {
        super(listener_);
        parent = preparedAd;
    }
}
