/*
 * Callbacks for an ad's outcome: loaded with a ready ad or failed with a reason, then click, open,
 * close and leave-application events.
 */
package com.ads;

public interface ApEventsListener {
    void onLoaded(ApPreparedAd ad);

    void onFailed(String reason);

    void onClicked();

    void onOpened();

    void onClosed();

    void onLeaveApplication();
}
