/*
 * Callback pair that reports whether a load finished or failed with an exception.
 */
package com.ads;

public interface ApLoadEventsListener {
    void onLoaded();

    void onError(Exception e);
}
