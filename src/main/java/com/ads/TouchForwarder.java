/*
 * Touch listener for the ad WebView that passes each event to the frame's onTouchEvent and returns
 * its result. That result is always true, so the WebView never receives the gesture itself.
 */
package com.ads;

import android.view.MotionEvent;
import android.view.View;

final class TouchForwarder implements View.OnTouchListener {
    TouchForwarder(AdFrameView view) {
        frame = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.frame.onTouchEvent(motionEvent);
    }

    final AdFrameView frame;
}
