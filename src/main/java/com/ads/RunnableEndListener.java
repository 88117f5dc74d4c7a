/*
 * Runs the given runnable when the animation it listens to ends. Its start, repeat and cancel
 * callbacks do nothing.
 */
package com.ads;

import android.animation.Animator;

/**
 * <p/>
 * Internal proxy class for animation listen management
 */
final class RunnableEndListener implements Animator.AnimatorListener {
    final WebViewAnimator owner;
    final Runnable endRunnable;

    RunnableEndListener(WebViewAnimator owner, Runnable endRunnable) {
        this.owner = owner;
        this.endRunnable = endRunnable;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // empty
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after cancelling an animator, so the runnable runs for
        // cancelled animations too.
        endRunnable.run();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        // empty
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // empty
    }

}
