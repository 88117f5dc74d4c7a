package com.ads;

import android.os.Looper;

/**
 * Stores a batch of tracked events and then starts a flush; it runs on the thread that
 * EventManager.track creates.
 */
final class EventBatchSender implements Runnable {
    final EventManager manager;
    final PendingRequest[] events;

    EventBatchSender(EventManager manager, PendingRequest[] events) {
        this.manager = manager;
        this.events = events;
    }

    public final void run() {
        for ( PendingRequest event : events) {
            // Null entries in the varargs array are skipped.
            if(event == null) {
                continue;
            } else {
                Logger.getInstance();
            }

            manager.storage.saveEvent(event);
        }

        Runnable task = new EventFlushTask(manager);
        // On the main thread the flush gets its own thread so network work stays off it; otherwise
        // it runs inline.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            Thread t = new Thread(task);
            t.start();
        } else {
            task.run();
        }
    }
}
