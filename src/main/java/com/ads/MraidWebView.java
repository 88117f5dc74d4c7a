/*
 * Builds a full-size black WebView for an ad, exposes a JavaScript bridge named mraid, and in its
 * constructor loads one of four content forms chosen from the config and the markup. Scrollbars
 * are hidden, file and content access are off and caching is disabled. touched records any
 * touch-down, and loadFailed marks a construction that found no usable content.
 */
package com.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public final class MraidWebView extends WebView {

    private Object jsBridge;
    boolean loadFailed;
    boolean touched;
    MraidPageListener pageListener;
    AdMarkup adMarkup;
    AdConfig adConfig;

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public MraidWebView(Context context, AdConfig adConfig, AdMarkup adMarkup, MraidPageListener pageListener) {
        super(context);
        jsBridge = new MraidPageBridge(this);
        loadFailed = false;
        this.pageListener = pageListener;
        this.adMarkup = adMarkup;
        this.adConfig = adConfig;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setBackgroundColor(Color.BLACK);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        addJavascriptInterface(jsBridge, "mraid");
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setPluginState(WebSettings.PluginState.ON);
        setWebViewClient(new MraidPageClient(this));
        // The branches are tried in order: an iframe URL, then htmlContent handled according to
        // tagContentBar 0 or 1, then an image banner. For example, iframeMode 1 with an empty url
        // falls through to the htmlContent checks.
        if (adConfig.iframeMode == 1 && adMarkup.url != null && !adMarkup.url.isEmpty()) {
            loadUrl(adMarkup.url);
        } else if (adConfig.tagContentBar == 0 && adMarkup.htmlContent != null
                && !adMarkup.htmlContent.isEmpty()) {
            // With tagContentBar 0, htmlContent is passed to loadUrl, so it is loaded as a URL and
            // not as inline markup.
            loadUrl(adMarkup.htmlContent);

        } else if (adConfig.tagContentBar == 1 && adMarkup.htmlContent != null
                && !adMarkup.htmlContent.isEmpty()) {
            loadDataWithBaseURL(null, adMarkup.htmlContent, "text/html", "utf-8", null);

        } else {
            // Any other tagContentBar value, or empty htmlContent, reaches this banner, which
            // needs both an image and a link. Without them the view is marked failed and the
            // constructor throws.
            if (adMarkup.imageUrl == null || adMarkup.imageUrl.isEmpty()
                    || adMarkup.linkUrl == null || adMarkup.linkUrl.isEmpty()) {
                loadFailed = true;
                throw new NullPointerException("Requires details for Content bar are not present in response.");
            }
            StringBuilder sb = new StringBuilder();
            sb.append("<a href='").append(adMarkup.linkUrl).append("'>");
            StringBuilder sb2 = new StringBuilder();
            sb2.append("<img src='").append(adMarkup.imageUrl).append("' alt='").append(adMarkup.altText).append("'/> </a>");
            String imgTagBar = sb2.toString();
            StringBuilder sb3 = new StringBuilder();
            // Resetting margin and padding to zero keeps the linked image flush with the view's
            // edges.
            sb3.append("<html><head><style>* {margin:0;padding:0;}</style></head><body>").append(sb.toString()).append(imgTagBar).append("</body></html>");
            loadDataWithBaseURL(null, sb3.toString(), "text/html", "UTF-8", null);
        }

    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN sets touched, and this code never clears it. Every event still goes to
        // the default dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touched = true;
            return super.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
