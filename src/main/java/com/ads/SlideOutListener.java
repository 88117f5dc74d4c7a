/*
 * Last stage of the overlay animation chain: when the reveal ends, it runs the caller's
 * endRunnable and then hides the container. The container is set INVISIBLE, which keeps its space
 * in the layout, rather than GONE.
 */
package com.ads;

import android.animation.Animator;
import android.view.View;

final class SlideOutListener implements Animator.AnimatorListener {
    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        slideIn.endRunnable.run();
        slideIn.overlay.container.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    SlideOutListener(SlideInListener slideInListener) {
        slideIn = slideInListener;
    }

    final SlideInListener slideIn;
}
