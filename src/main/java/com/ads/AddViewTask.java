/*
 * Runnable that adds the held TextView to the ad container when it runs, so the add can be posted
 * to another thread.
 */
package com.ads;

import android.widget.TextView;

final class AddViewTask implements Runnable {
    final AdContainerBase container;
    final TextView view;

    AddViewTask(AdContainerBase container, TextView view) {
        this.container = container;
        this.view = view;
    }

    @Override
    public final void run() {
        this.container.addView(this.view);
    }
}
