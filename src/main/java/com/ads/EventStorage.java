package com.ads;

/**
 * Queue that EventFlushTask reads one event at a time; ids tie attempts and deletion to a stored
 * event.
 */
public interface EventStorage {
    PendingRequest nextEvent();

    void saveEvent(PendingRequest event);

    boolean deleteEvent(int id);

    void incrementAttempts(int id);

    void markPending(int id);
}
