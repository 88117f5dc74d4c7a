/*
 * When the animation it listens to ends, scales the owner's WebView back from 1.1 to 1 on both
 * axes over 160 ms, using a new AnimatorSet. Its start, repeat and cancel callbacks do nothing.
 */
package com.ads;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

/**
 * <p/>
 * Short scale pulse, played back on a new animator set
 */
final class ScalePulseListener implements Animator.AnimatorListener {
    final WebViewAnimator owner;
    final AnimatorSet animatorSet;

    ScalePulseListener(WebViewAnimator owner, AnimatorSet animatorSet) {
        this.owner = owner;
        this.animatorSet = animatorSet;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // empty
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Removing the listeners from the original set keeps this callback from running again if
        // that set is started later.
        animatorSet.removeAllListeners();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(owner.webView, "scaleX", 1.1f, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(owner.webView, "scaleY", 1.1f, 1);
        // The scale-back gets its own set, so it runs apart from the set that has just finished.
        AnimatorSet pulseBack = new AnimatorSet();
        pulseBack.play(scaleXAnimator)
                .with(scaleYAnimator);
        pulseBack.setDuration(160);
        pulseBack.start();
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
