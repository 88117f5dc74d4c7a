/*
 * Centered layout that holds one RichMediaWebView for a RichMediaCreative. Full-page creatives
 * fill the parent; other creatives wrap the web view, which takes the creative's size when both
 * sides are positive. destroy stops and frees the web view once, and after that sendCloseEvent
 * does nothing.
 */
package com.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RichMediaContainer extends RelativeLayout {

    /**
     * Set by the first destroy call that gets past the null check, so later calls return early.
     */
    private AtomicBoolean destroyed;
    private RichMediaWebView webView;

    public RichMediaContainer(final Context context, final RichMediaCreative config) {
        super(context);

        destroyed = new AtomicBoolean(false);
        webView = new RichMediaWebView(context, config);

        final RelativeLayout.LayoutParams containerParams;
        final RelativeLayout.LayoutParams webParams;

        if (config.isFullPage()) {
            containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        } else {
            containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Sizes are passed as pixels: 320 by 50 gives a 320×50 web view, while a 0 on either
            // side gives wrap content.
            if (config.getWidth() > 0 && config.getHeight() > 0) {
                webParams = new RelativeLayout.LayoutParams(config.getWidth(), config.getHeight());

            } else {
                webParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(containerParams);

        webParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Replaces the transparent background that the web view sets for itself.
        webView.setBackgroundColor(Color.WHITE);
        webView.setLayoutParams(webParams);
        addView(webView);
    }

    public final void sendCloseEvent() {
        if (webView != null) {
            webView.sendCloseEvent();
        }
    }

    public final synchronized void destroy() {
        if (webView == null) {
            return;
        }

        // If stopLoading or destroy throws, webView stays non-null, but the flag is already set,
        // so destroy is not retried.
        if (!destroyed.compareAndSet(false, true)) {
            return;
        }

        try {
            webView.stopLoading();
            webView.destroy();
            webView = null;

        } catch (final Throwable e) {
            Logger.getInstance();
        }
    }

    public final void setListener(final AdListener listener) {
        webView.setListener(listener);
    }
}
