/*
 * Sizes itself from the creative's width and height in dp, centered horizontally, and fills that
 * space with a JavaScript-enabled web view that has no scroll bars. A tag type above 0 loads the
 * tag as HTML data; otherwise the creative's URL is loaded. The view acts as its own WebAdListener
 * and forwards load and click events to the EventTracker given through setEventsListener.
 */
package com.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the web view of an HTML tag or URL banner; reports its load and the links it opens once clickable.
 */
@SuppressLint({"ViewConstructor", "SetJavaScriptEnabled"})
public final class TypeFourView extends RelativeLayout implements WebAdListener {

    // Read by setEventsListener, so pending events go out at once when the page loaded before a
    // tracker was set.
    final AtomicBoolean loaded = new AtomicBoolean(false);
    boolean clickable;
    WebAdListener listener;
    private EventTracker tracker;
    private WebView webView;

    public TypeFourView(Context context, TypeFourCreative model) {
        super(context);
        setLayoutParams(new LayoutParams(AdUtils.dpToPx(context, model.getWidth()), AdUtils.dpToPx(context, model.getHeight())));
        ((LayoutParams) getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);

        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new AdWebViewClient(this));
        webView.setWebChromeClient(new NoAlertWebChromeClient(this));
        webView.setOnTouchListener(new ScrollBlockTouchListener(this));
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (model.getTagType() > 0) {
            // Both the base URL and the history URL are null; the tag is rendered as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, model.getTag(), "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(model.getUrl());
        }
    }

    /** Links open only once the clickable delay has passed. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        clickable = enabled;
    }

    public void setEventsListener(EventTracker tracker) {
        this.tracker = tracker;
        // listener is set only here, so it stays null until a tracker is attached.
        listener = this;
        if (loaded.get()) {
            tracker.sendPending();
        }
    }

    // tracker is used directly here, so setEventsListener has to come before this event.
    @Override
    public void onAdLoaded() {
        tracker.sendPending();
    }

    @Override
    public void onAdClicked(Creative creative) {
        tracker.track(creative);
    }

    @Override
    public void onAdFailed() {
    }

    void close() {
        // Clears clickable, the same flag setEnabled sets, before stopping the load.
        clickable = false;
        webView.stopLoading();
    }

    public void release() {
        removeAllViews();
        webView.destroy();
    }
}
