package com.ads;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.view.View;

/**
 * <p/>
 * Circular reveal state for specific view
 */
public final class CircularRevealState {
    /** Target view */
    View target;
    /** Current radius */
    float radius;
    /** Start radius */
    final float startRadius;
    /** End radius */
    final float endRadius;
    /** Center X coord of reveal */
    final int centerX;
    /** Center Y coord of reveal */
    final int centerY;
    /** Whether the reveal animation is running */
    boolean revealing;
    /** Path of clipping */
    Path clipPath = new Path();
    /** Region op for clipping draw */
    Region.Op clipOp = Region.Op.REPLACE;
    /** Debug paint */
    private static final Paint debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        debugPaint.setColor(0xff00ff00);
        debugPaint.setStyle(Paint.Style.FILL);
        debugPaint.setStrokeWidth(2);
    }

    /**
     * radius starts at 0 and revealing at false; revealing turns true only when the animator
     * starts.
     */
    public CircularRevealState(View target, int centerX, int centerY, float startRadius, float endRadius) {
        this.target = target;
        // Center is relative to the target view; RevealLayout adds the target's x and y when
        // clipping.
        this.centerX = centerX;
        this.centerY = centerY;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
    }

}
