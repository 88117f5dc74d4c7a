/*
 * Reacts to the end of an overlay's show animation by fading in the task's final view and then
 * running its callback; start, cancel and repeat do nothing.
 */
package com.ads;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

final class OverlayShowListener implements Animator.AnimatorListener {
    final OverlayShowTask task;

    OverlayShowListener(OverlayShowTask overlayShowTask) {
        this.task = overlayShowTask;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Both fields may be null, and a null field only skips its own step. Android calls
        // onAnimationEnd after a cancel as well, so both steps also run then.
        if (task.finalView != null) {
            ObjectAnimator.ofFloat(task.finalView, "alpha", 0f, 1f).setDuration(300).start();
            // The view becomes visible while an alpha animation starting at 0 runs, so it fades in
            // over 300 ms.
            task.finalView.setVisibility(View.VISIBLE);
        }
        if (task.callback != null) {
            task.callback.run();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
