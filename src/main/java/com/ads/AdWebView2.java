package com.ads;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdWebView2 extends WebView {

    boolean touchReleased;
    boolean urlHandled;
    AtomicBoolean pageFinished;
    ApInterstitialAd config;
    AdListener listener;

    public AdWebView2(final Context context, final ApInterstitialAd config) {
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
        addJavascriptInterface(new JsBridge(this), "Overlay");
        setOnTouchListener(new WebViewTouchListener(this));
        setWebViewClient(new AdWebViewClient2(this, config));
        loadDataWithBaseURL(null, config.getContent(), "text/html", "UTF-8", null);

        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        getSettings().setAllowContentAccess(false);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    final PendingRequest buildEventUrl(final String event) {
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
