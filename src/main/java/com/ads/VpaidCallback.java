/*
 * Notifications for a VPAID ad: loaded, failed with an exception, and completed.
 */
package com.ads;

public interface VpaidCallback {
    void onLoaded();
    void onError(Exception e);
    void onComplete();
}
