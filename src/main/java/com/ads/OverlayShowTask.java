/*
 * Posted by AdOverlay.reveal: plays a 500ms circular reveal of the container's colored child from
 * the stored position with no fade. It passes itself, holding finalView and the callback, to an
 * OverlayShowListener.
 */
package com.ads;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

final class OverlayShowTask implements Runnable {
    final AdOverlay caller;
    final View finalView;
    final Runnable callback;

    OverlayShowTask(AdOverlay adOverlay, View finalView, Runnable r) {
        this.caller = adOverlay;
        this.finalView = finalView;
        this.callback = r;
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

        revealAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        revealAnimation.setDuration(500);

        revealAnimation.addListener(new OverlayShowListener(this));
        revealAnimation.start();

        // Needed because createContainer leaves the container invisible.
        caller.container.setVisibility(View.VISIBLE);
    }
}
