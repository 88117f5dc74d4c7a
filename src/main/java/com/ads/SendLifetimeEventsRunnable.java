/*
 * Runnable form of one lifetime-events POST; any exception from the send is caught and logged, so
 * nothing escapes run().
 */
package com.ads;

import java.util.HashMap;

final class SendLifetimeEventsRunnable implements Runnable {
    final LifetimeEventsSender sender;
    final HashMap<String, Object> events;

    SendLifetimeEventsRunnable(LifetimeEventsSender sender, HashMap<String, Object> events) {
        this.sender = sender;
        this.events = events;
    }

    @Override
    public final void run() {
        try {
            sender.send(events);
        } catch (Exception e) {
            Logger.getInstance();
            Logger.logException(e);
        }
    }
}
