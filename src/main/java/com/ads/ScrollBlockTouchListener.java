/*
 * Consumes only move events, so the view cannot be dragged or scrolled; returning false for other
 * actions lets taps reach the view.
 */
package com.ads;

import android.view.MotionEvent;
import android.view.View;

final class ScrollBlockTouchListener implements View.OnTouchListener {
    final TypeFourView owner;

    ScrollBlockTouchListener(TypeFourView typeFourView) {
        this.owner = typeFourView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
    }
}
