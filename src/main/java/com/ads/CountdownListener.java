/*
 * Called when a close countdown ends. The implementations shown then add the close button.
 */
package com.ads;

public interface CountdownListener {
    void onDismissed();
}
