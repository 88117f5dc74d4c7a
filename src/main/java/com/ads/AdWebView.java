/*
 * Sets up a WebView to show ad pages. It fills and centres itself in a RelativeLayout parent and
 * installs chrome, page-load and touch clients. It also enables JavaScript while turning off
 * caching and file and content access. The listener stays null until setListener is called.
 */
package com.ads;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public final class AdWebView extends WebView {
    WebAdListener listener = null;
    boolean touched = false;

    public AdWebView(Context context) {
        super(context);

        // These are RelativeLayout parameters, matching the ContentWebContainer that holds this
        // view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.setLayoutParams(layoutParams);
        this.setHorizontalScrollBarEnabled(false);
        this.setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        this.setWebChromeClient(new AdWebChromeClient(this));
        this.setWebViewClient(new PageLoadClient(this));
        this.setOnTouchListener(new TouchDownListener(this));
        // Each load fetches from the network rather than the cache.
        this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Pages cannot read local files or content providers, and file URLs cannot reach other
        // files or origins.
        this.getSettings().setAllowFileAccess(false);
        this.getSettings().setAllowContentAccess(false);
        this.getSettings().setAllowFileAccessFromFileURLs(false);
        this.getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    public final void setListener(WebAdListener listener) {
        this.listener = listener;
    }
}
