package com.ads;

import android.os.Looper;

/**
 * Posted with a delay on the manager's handler; firing on the main thread, it starts the flush on
 * a new thread to keep sending off the UI thread.
 */
final class FlushRescheduler implements Runnable {
    final EventManager manager;

    FlushRescheduler(EventManager manager) {
        this.manager = manager;
    }

    public final void run() {
        Runnable task = new EventFlushTask(manager);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Thread t = new Thread(task);
            t.start();
        } else {
            task.run();
        }
    }
}
