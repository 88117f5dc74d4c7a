package com.ads;

import android.os.Looper;

import java.io.IOException;
import java.util.Objects;

/**
 * Sends stored events one at a time. Each run takes the next event and drops it once it has three
 * attempts. Otherwise it sends the event when online, and on success deletes it and starts a new
 * task for the next one. When offline it retries in ten minutes; after a failed send it retries in
 * three. The flushing flag keeps one flush per manager and is cleared before any follow-up task,
 * which must win its own compareAndSet.
 */
final class EventFlushTask implements Runnable {
    final EventManager manager;

    EventFlushTask(EventManager manager) {
        this.manager = manager;
    }

    public final void run() {
        if(!manager.flushing.compareAndSet(false, true)) {
            return;
        }

        PendingRequest event = this.manager.storage.nextEvent();
        if(event == null) {
            manager.flushing.set(false);
            return;
        }

        // An event that has reached three attempts is deleted unsent and the flush moves on.
        if(event.attempts >= 3) {
            manager.storage.deleteEvent(event.id);
            manager.flushing.set(false);
            Runnable flusher = new EventFlushTask(manager);
            if(Looper.myLooper() == Looper.getMainLooper()) {
                Thread t = new Thread(flusher);
                t.start();
            } else {
                flusher.run();
            }
            return;
        }

        if(!NetworkUtils.isOnline(manager.context)) {
            manager.flushing.set(false);
            // Clearing this handler first cancels earlier delayed flushes, leaving one queued;
            // 600000 ms is ten minutes.
            manager.mainHandler.removeCallbacksAndMessages(null);
            manager.mainHandler.postDelayed(new FlushRescheduler(manager), 600000L);
            return;
        }

        try {
            Logger.getInstance();
            Objects.toString(event.body);
            if (manager.sender.send(event, NetworkUtils.getUserAgent(manager.context))) {
                manager.storage.deleteEvent(event.id);
                manager.flushing.set(false);
                Runnable flusher = new EventFlushTask(manager);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    Thread t = new Thread(flusher);
                    t.start();
                } else {
                    flusher.run();
                }
                Logger.getInstance();
                return;
            }

            Logger.getInstance();
        } catch (IOException e) {
            Logger.getInstance();
        }

        // Reached on a false result or an IOException: the attempt is counted, the event returns
        // to pending, and a flush is queued 180000 ms, three minutes, later.
        manager.storage.incrementAttempts(event.id);
        manager.storage.markPending(event.id);
        manager.flushing.set(false);
        manager.mainHandler.removeCallbacksAndMessages(null);
        manager.mainHandler.postDelayed(new FlushRescheduler(manager), 180000L);
    }
}
