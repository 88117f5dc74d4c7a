/*
 * Receives load, failure, tracking-request, command and close-request notifications from an ad web
 * view.
 */
package com.ads;

public interface AdListener {
    void onFailed();

    boolean onCloseRequested();

    void onTrackingEvent(final PendingRequest request);

    void onCommand(final Creative command);

    void onLoaded();
}
