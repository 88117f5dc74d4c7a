/*
 * Repeating attention animation for the ad frame. Each second, unless the frame is being touched,
 * it plays one effect chosen by the creative's selectedValue. A value of 0 grows the image to 110%
 * over 160 ms, 1 fades it to 60% alpha over 400 ms, and 2 spins it a full turn over 800 ms. It
 * then reposts itself on the frame's handler, so the loop runs until that handler's callbacks are
 * removed.
 */
package com.ads;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

final class PulseTask implements Runnable {
    @Override
    public final void run() {
        // While a press is in progress no effect starts, so the press feedback is not disturbed.
        if (!this.adView.touching) {
            if (this.creative.selectedValue == 0) {
                WebViewAnimator animator = adView.controller;
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(animator.webView, "scaleX", new float[]{1f, 1.1f});
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(animator.webView, "scaleY", new float[]{1f, 1.1f});
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(scaleX).with(scaleY);
                animatorSet.addListener(new ScalePulseListener(animator, animatorSet));
                animatorSet.setDuration(160);
                animatorSet.start();
            }
            if (this.creative.selectedValue == 1) {
                WebViewAnimator animator = this.adView.controller;
                ObjectAnimator alpha = ObjectAnimator.ofFloat(animator.webView, "alpha", new float[]{1f, 0.6f});
                ObjectAnimator alpha2 = ObjectAnimator.ofFloat(animator.webView, "alpha", new float[]{1f, 0.6f});
                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.play(alpha).with(alpha2);
                animatorSet2.addListener(new AlphaPulseListener(animator, animatorSet2));
                animatorSet2.setDuration(400);
                animatorSet2.start();
            }
            if (this.creative.selectedValue == 2) {
                WebViewAnimator animator = adView.controller;
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(animator.webView, "rotation", new float[]{0f, 360f});
                animator2.setDuration(800);
                animator2.start();
            }
        }
        // Reposts even when skipped or when selectedValue is outside 0..2, so the check repeats
        // every second.
        this.adView.handler.postDelayed(this, 1000);
    }

    PulseTask(AdFrameView view, RandomChoice choice) {
        adView = view;
        creative = choice;
    }

    final AdFrameView adView;
    final RandomChoice creative;
}
