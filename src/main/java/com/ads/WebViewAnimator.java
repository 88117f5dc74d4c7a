package com.ads;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.webkit.WebView;

/**
 * <p/>
 * Plays enter and exit animations on a webview
 */
public final class WebViewAnimator {
    /** webview to animate */
    WebView webView;

    public WebViewAnimator(WebView webView) {
        this.webView = webView;
    }

    /**
     * Play webview enter animation for specified webview
     */
    public final void playEnter() {
        // Enter starts 10% enlarged and settles to normal size in 200 ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(webView, "scaleX", 1.1f, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(webView, "scaleY", 1.1f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
    }

    /**
     * Play webview exit animation for specified webview, then destroy it
     * @param endRunnable run after the animation ends
     */
    public final void playExit(Runnable endRunnable) {
        // clearAnimation stops only view animations; property animators already running on the
        // webview keep going.
        webView.clearAnimation();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(webView, "scaleX", 1, 0);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(webView, "scaleY", 1, 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(webView, "alpha", 1, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        animatorSet.setDuration(200);
        // The listener destroys the webview once the set ends, so it cannot be shown again
        // afterwards.
        animatorSet.addListener(new ExitAnimatorListener(this, endRunnable));
        animatorSet.start();
    }

}
