/*
 * Runnable that shows the given message as a long toast centred on screen; Logger.showToast posts
 * it to the main looper so the toast is made on a thread with a Looper.
 */
package com.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

final class ToastTask implements Runnable {
    final Logger outer;
    final Context context;
    final String message;

    ToastTask(Logger outer, Context context, String message) {
        this.outer = outer;
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast toast = Toast.makeText(this.context, this.message, Toast.LENGTH_LONG);
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen rather
        // than the default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
