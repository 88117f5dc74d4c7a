package com.ads;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * <p/>
 * Util class, which do work for reveal animation creating
 */
public final class RevealAnimations {
    private static final boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * Create reveal animator for specified view and bounds; below Lollipop the
     * reveal is drawn by clipping in the parent {@link RevealViewGroup}
     *
     * @param toReveal    target reveal view
     * @param centerX     X coord of center
     * @param centerY     Y coord of center
     * @param startRadius start radius
     * @param endRadius   end radius
     * @return animator
     */
    public static Animator createRevealAnimator(final View toReveal, int centerX, int centerY, float startRadius, float endRadius) {
        // Checked on every API level, including Lollipop, where the platform animator is returned.
        if (!(toReveal.getParent() instanceof RevealViewGroup)) {
            throw new IllegalArgumentException("Parent must be instance of RevealViewGroup");
        }
        RevealManager manager = ((RevealViewGroup) toReveal.getParent()).getViewRevealManager();
        // Result discarded; the branch below depends only on the SDK level.
        RevealManager.isRevealSupported();
        if (isLollipop) {
            return ViewAnimationUtils.createCircularReveal(toReveal, centerX, centerY, startRadius, endRadius);
        } else {
            CircularRevealState revealState = new CircularRevealState(toReveal, centerX, centerY, startRadius, endRadius);
            ObjectAnimator animator = ObjectAnimator.ofFloat(revealState, RevealManager.RADIUS_PROPERTY, revealState.startRadius, revealState.endRadius);
            animator.addListener(new RevealStateListener(manager));
            // Registered before start so RevealLayout finds the state; RevealStateListener removes
            // it on end. A second reveal of the same view replaces the first entry.
            manager.revealStates.put(revealState.target, revealState);

            // Layer type is swapped only when it is not already software, so otherwise nothing
            // needs restoring.
            if (View.LAYER_TYPE_SOFTWARE != toReveal.getLayerType()) {
                animator.addListener(new LayerTypeListener(revealState));
            }
            return animator;
        }
    }

}
