/*
 * Process-wide entry point for event tracking. init builds the single instance with an HTTP sender
 * and encrypted SQLite-backed storage; getInstance throws until then. track hands each batch to
 * EventBatchSender on a new thread, which stores the events and starts EventFlushTask. The
 * flushing flag and the main handler here are shared by those tasks.
 */
package com.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class EventManager implements EventSink {
    private static EventSink instance;

    EventStorage storage;
    EventSender sender;
    Context context;
    AtomicBoolean flushing = new AtomicBoolean(false);
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventManager(Context ctx, EventStorage storage, EventSender sender) {
        this.storage = storage;
        this.sender = sender;
        this.context = ctx;
    }

    public static synchronized EventSink getInstance() {
        if (instance == null) {
            throw new IllegalStateException("EventManager is not initialized, call init(Context ctx) method first.");
        } else {
            return instance;
        }
    }
    /**
     * Later calls keep the first instance, so the first context passed wins.
     */
    public static synchronized void init(Context ctx) {
        if (instance == null) {
            HttpSender sender = new HttpSender();
            EncryptedEventStorage storage = new EncryptedEventStorage(ctx, new SqliteCacheStore(ctx));
            instance = new EventManager(ctx, storage, sender);
        }
    }

    @Override
    public final void track(PendingRequest... events) {
        // In test mode events are dropped without being stored.
        if(ApSdk.isTestModeEnabled()) {
            return;
        }

        if (events == null || events.length == 0) {
            return;
        }

        Thread t = new Thread(new EventBatchSender(this, events));
        t.start();
    }
}
