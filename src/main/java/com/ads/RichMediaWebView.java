/*
 * WebView that renders a rich-media creative's HTML and reports its events to an AdListener. It
 * exposes RichMediaJsBridge to page scripts and hands navigation to RichMediaWebViewClient. It
 * builds tracking requests from the creative's api URL, using event codes that differ for dialog
 * placements. setListener must be called before events fire, because the listener is called
 * directly.
 */
package com.ads;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RichMediaWebView extends WebView {

    /**
     * touchReleased and urlHandled together gate RichMediaWebViewClient: only a touched navigation
     * becomes a command, and only the first one.
     */
    boolean touchReleased;
    boolean urlHandled;
    /**
     * Lets onPageFinished report loading only once.
     */
    AtomicBoolean pageFinished;
    RichMediaCreative config;
    AdListener listener;

    public RichMediaWebView(final Context context, final RichMediaCreative config) {
        super(context);
        touchReleased = false;
        urlHandled = false;
        pageFinished = new AtomicBoolean(false);
        this.config = config;

        setBackgroundColor(Color.TRANSPARENT);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        setWebChromeClient(new JsAlertChromeClient(this));
        addJavascriptInterface(new RichMediaJsBridge(this), "Overlay");
        setOnTouchListener(new WebViewTouchListener(this));
        setWebViewClient(new RichMediaWebViewClient(this, config));
        // No base URL is given, and content, file and universal file access are turned off below.
        loadDataWithBaseURL(null, config.getContent(), "text/html", "UTF-8", null);

        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        getSettings().setAllowContentAccess(false);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    final PendingRequest buildEventUrl(final String event) {
        // For example, "a/%event%" with "25" becomes a POST to "a/25"; without the placeholder the
        // result is null.
        if (config.getApiUrl().contains("%event%")) {
            return PendingRequest.createPost(config.getApiUrl().replace("%event%", event));
        }
        return null;
    }

    protected final void sendCloseEvent() {
        if (config.isDialog()) {
            listener.onTrackingEvent(buildEventUrl("45"));
        } else {
            listener.onTrackingEvent(buildEventUrl("25"));
        }
    }

    public final void setListener(final AdListener listener) {
        this.listener = listener;
    }
}
