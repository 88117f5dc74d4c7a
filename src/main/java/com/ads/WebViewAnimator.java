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
        ObjectAnimator alphaPropXAnimator = ObjectAnimator.ofFloat(webView, "scaleX", 1.1f, 1);
        ObjectAnimator alphaPropYAnimator = ObjectAnimator.ofFloat(webView, "scaleY", 1.1f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.play(alphaPropXAnimator).with(alphaPropYAnimator);
        animatorSet.start();
    }

    /**
     * Play webview exit animation for specified webview, then destroy it
     * @param endRunnable run after the animation ends
     */
    public final void playExit(Runnable endRunnable) {
        webView.clearAnimation();
        ObjectAnimator alphaPropXAnimator = ObjectAnimator.ofFloat(webView, "scaleX", 1, 0);
        ObjectAnimator alphaPropYAnimator = ObjectAnimator.ofFloat(webView, "scaleY", 1, 0);
        ObjectAnimator alphaPropAAnimator = ObjectAnimator.ofFloat(webView, "alpha", 1, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaPropXAnimator).with(alphaPropYAnimator).with(alphaPropAAnimator);
        animatorSet.setDuration(200);
        animatorSet.addListener(new ExitAnimatorListener(this, endRunnable));
        animatorSet.start();
    }

}
