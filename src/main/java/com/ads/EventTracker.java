/*
 * Contract for tracking a creative's events and for sending any that are still pending.
 */
package com.ads;

public interface EventTracker {
    void sendPending();

    void track(Creative creative);
}
