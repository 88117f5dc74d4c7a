/*
 * Callbacks a web ad view uses to report loading, clicks and failure.
 */
package com.ads;

public interface WebAdListener {
    void onAdLoaded();

    void onAdClicked(Creative creative);

    void onAdFailed();
}
