/*
 * Puts the reveal target on a software layer while its animation runs. Afterwards it restores the
 * layer type the target had when this listener was built.
 */
package com.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * <p/>
 * Switches the target to a software layer while the animation runs
 */
final class LayerTypeListener extends AnimatorListenerAdapter {
    private CircularRevealState state;
    private int softwareLayer;
    private int originalLayer;

    LayerTypeListener(CircularRevealState revealState) {
        this.state = revealState;
        softwareLayer = View.LAYER_TYPE_SOFTWARE;
        // The original type is captured here, so end or cancel restores the value from
        // construction time, not the value at start.
        originalLayer = revealState.target.getLayerType();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Restoring on cancel as well as on end leaves the view on its earlier layer type however
        // the animation stops.
        state.target.setLayerType(originalLayer, null);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        state.target.setLayerType(originalLayer, null);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        state.target.setLayerType(softwareLayer, null);
    }

}
