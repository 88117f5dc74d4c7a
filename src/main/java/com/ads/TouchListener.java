package com.ads;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * <p/>
 * Touch delegate
 */
public interface TouchListener {
    /**
     * Check if specified point is inside target
     * @param point point to check
     * @return result
     */
    boolean containsPoint(PointF point);
    /**
     * Delegate specified point to executor
     * @param point point to pass
     */
    void onPoint(PointF point);
    /**
     * Delegate on motion event
     * @param e event
     */
    void onMotionEvent(MotionEvent e);

}
