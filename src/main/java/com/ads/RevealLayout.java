/*
 * FrameLayout that draws reveal animations before Lollipop by clipping each child while it is
 * drawn. RevealAnimations takes this layout's RevealManager, registers a CircularRevealState for
 * the child and animates its radius. drawChild reads that state on every frame to set the circular
 * clip.
 */
package com.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * <p/>
 * Layout, represented special ViewGroup wrapper, that can work with reveal animation with
 * support parents
 */
public final class RevealLayout extends FrameLayout implements RevealViewGroup {
    /** Manager for control over reveal */
    private RevealManager revealManager = new RevealManager();

    public RevealLayout(Context context) {
        this(context, null, 0);
    }

    private RevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private RevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        try {
            canvas.save();
            CircularRevealState revealState = revealManager.revealStates.get(child);
            // Clipping happens only while the state is marked revealing. RevealStateListener sets
            // that flag on start and clears it on end.
            if (revealState != null && (child == revealState.target) && revealState.revealing) {
                revealState.clipPath.reset();
                // The centre is given relative to the child, so the child's position is added to
                // it. A child at x=100 with centerX=50 gets a circle centred at x=150 in layout
                // coordinates.
                revealState.clipPath.addCircle(child.getX() + revealState.centerX, child.getY()
                        + revealState.centerY, revealState.radius, Path.Direction.CW);
                canvas.clipPath(revealState.clipPath, revealState.clipOp);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    child.invalidateOutline();
                }
            }
            return super.drawChild(canvas, child, drawingTime);
        } finally {
            // Restoring in finally matches the save even if drawing throws, so one child's clip
            // never reaches the children drawn after it.
            canvas.restore();
        }
    }

    @Override
    public final RevealManager getViewRevealManager() {
        return revealManager;
    }
}
