/*
 * Sets an MraidView's touched flag on the first finger lift, then removes itself so later touches
 * are not tracked.
 */
package com.ads;

import android.view.MotionEvent;
import android.view.View;

final class MraidTouchListener implements View.OnTouchListener {
    final MraidView mraidView;

    MraidTouchListener(MraidView mraidView) {
        this.mraidView = mraidView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            mraidView.touched.set(true);
            mraidView.setOnTouchListener(null);
        }
        // Returning false leaves the event unconsumed, so the WebView still handles the touch.
        return false;
    }
}
