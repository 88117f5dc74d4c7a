/*
 * Animator listener chained after an overlay's entry animation. When that animation ends, it
 * builds a reveal animator on the container's first child, centred on the overlay position with
 * the arguments 3000 and 0. The reveal uses an accelerate-decelerate interpolator over 250 ms and
 * is handed to a SlideOutListener. endRunnable is only carried here for that next listener to run.
 */
package com.ads;

import android.animation.Animator;
import android.view.animation.AccelerateDecelerateInterpolator;

final class SlideInListener implements Animator.AnimatorListener {
    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Animator s = RevealAnimations.createRevealAnimator(overlay.container.getChildAt(0),
                                                                overlay.position.x,
                                                                overlay.position.y,
                                                                3000, 0);
        // The interpolator and duration are set after creation, overriding whatever
        // createRevealAnimator chose.
        s.setInterpolator(new AccelerateDecelerateInterpolator());
        s.setDuration(250);
        s.addListener(new SlideOutListener(this));
        s.start();
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    SlideInListener(AdOverlay adOverlay, Runnable endRunnable) {
        overlay = adOverlay;
        this.endRunnable = endRunnable;
    }

    final AdOverlay overlay;
    final Runnable endRunnable;
}
