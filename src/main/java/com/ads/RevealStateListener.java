/*
 * Marks a CircularRevealState as revealing when its animator starts. On end it clears the flag and
 * removes the state from the manager's map, so RevealLayout stops clipping that child.
 */
package com.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

/**
 * <p/>
 * Class for controlling pre and post animation state
 */
final class RevealStateListener extends AnimatorListenerAdapter {
    final RevealManager manager;

    RevealStateListener(RevealManager revealManager) {
        manager = revealManager;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Expects an ObjectAnimator whose target is the state, as RevealAnimations builds it. Any
        // other animator fails these casts.
        CircularRevealState view = (CircularRevealState) ((ObjectAnimator) animation).getTarget();
        view.revealing = false;
        manager.revealStates.remove(view.target);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        CircularRevealState view = (CircularRevealState) ((ObjectAnimator) animation).getTarget();
        view.revealing = true;
    }

}
