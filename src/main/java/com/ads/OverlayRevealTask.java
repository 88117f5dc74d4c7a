/*
 * Plays a circular reveal on the container's colored child, from the stored position, radius 0 to
 * 3000, over 400ms. At the same time the whole container fades from 0.5 to 0 alpha over 800ms.
 * When the reveal ends, OverlayAnimationListener fades finalView in.
 */
package com.ads;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class OverlayRevealTask implements Runnable {
    final AdOverlay caller;
    final View finalView;

    public OverlayRevealTask(AdOverlay adOverlay, View finalView) {
        this.caller = adOverlay;
        this.finalView = finalView;
    }

    @Override
    public final void run() {
        Animator revealAnimation = RevealAnimations.createRevealAnimator(
                caller.container.getChildAt(0),
                caller.position.x,
                caller.position.y,
                0,
                3000f
        );

        ObjectAnimator slowFadeOut = ObjectAnimator.ofFloat(caller.container, "alpha", 0.5f, 0f).setDuration(800);

        revealAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        revealAnimation.setDuration(400);

        revealAnimation.addListener(new OverlayAnimationListener(this));

        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(revealAnimation, slowFadeOut);

        anim.start();

        // The container was created invisible; it is shown in the same step that starts the
        // animation.
        caller.container.setVisibility(View.VISIBLE);
    }
}
