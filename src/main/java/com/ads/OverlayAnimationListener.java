/*
 * Once a reveal animation ends, fades the reveal task's finalView from transparent to opaque over
 * 300ms and makes it visible.
 */
package com.ads;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

final class OverlayAnimationListener implements Animator.AnimatorListener {
    final OverlayRevealTask task;

    OverlayAnimationListener(OverlayRevealTask overlayRevealTask) {
        this.task = overlayRevealTask;
    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Animator fadeSmoothlyIn = ObjectAnimator.ofFloat(task.finalView, "alpha", 0f, 1f).setDuration(300);
        fadeSmoothlyIn.start();
        task.finalView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }
}
