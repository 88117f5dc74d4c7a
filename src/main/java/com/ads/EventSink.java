package com.ads;

/**
 * What callers use to record events; EventManager queues them for sending.
 */
public interface EventSink {
    void track(PendingRequest... events);
}
