package com.ads;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

/**
 * <p/>
 * Semi-transparent pulse, replayed on the same animator set
 */
final class AlphaPulseListener implements Animator.AnimatorListener {
    final WebViewAnimator owner;
    final AnimatorSet animatorSet;

    AlphaPulseListener(WebViewAnimator owner, AnimatorSet animatorSet) {
        this.owner = owner;
        this.animatorSet = animatorSet;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // empty
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        animatorSet.removeAllListeners();
        ObjectAnimator alphaPropXAnimator = ObjectAnimator.ofFloat(owner.webView, "alpha", 0.6f, 1);
        ObjectAnimator alphaPropYAnimator = ObjectAnimator.ofFloat(owner.webView, "alpha", 0.6f, 1);
        animatorSet.play(alphaPropXAnimator)
                .with(alphaPropYAnimator);
        animatorSet.setDuration(400);
        animatorSet.start();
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
