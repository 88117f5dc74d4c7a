/*
 * When the exit animation ends, destroys the owner's WebView and then runs the given runnable. Its
 * other callbacks do nothing.
 */
package com.ads;

import android.animation.Animator;
import android.webkit.WebView;

/**
 * <p/>
 * Simple restricted class, used for delegating exiting animation to specified
 * runnable
 */
final class ExitAnimatorListener implements Animator.AnimatorListener {
    final WebViewAnimator owner;
    final Runnable endRunnable;

    ExitAnimatorListener(WebViewAnimator owner, Runnable endRunnable) {
        this.owner = owner;
        this.endRunnable = endRunnable;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // empty
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The instanceof check is false when webView is null, so a null view is skipped and
        // endRunnable still runs.
        if (owner.webView instanceof WebView) {
            owner.webView.destroy();
        }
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
