package com.ads;

import java.io.IOException;

/**
 * Sends one event: true means delivered and deleted, while false or an IOException counts a failed
 * attempt.
 */
public interface EventSender {
    boolean send(PendingRequest event, String userAgent) throws IOException;
}
