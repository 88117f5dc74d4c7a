/*
 * Builds a full-screen white disclosure screen: a dark header strip with a title, a dark footer
 * with a Close button, a centered progress spinner, and a WebView meant to fill the gap between
 * header and footer. The constructor does all the work and starts loading a page from the SDK's
 * configured server. The web client gets this overlay, a shared loaded flag and an AddViewRunnable
 * tied to this overlay, and the Close button reports through a listener built on this overlay.
 */
package com.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("ViewConstructor")
public final class AdDisclosureOverlay extends RelativeLayout {

    /**
     * Kept in a field so helpers holding this overlay can reach the page view after the
     * constructor returns.
     */
    WebView webView;
    /**
     * Stored exactly as passed, with no null check here, for the helpers that are given this
     * overlay.
     */
    DisclosureCallback callback;

    public AdDisclosureOverlay(Context context, DisclosureCallback callback) {
        super(context);
        this.callback = callback;
        // Makes the overlay fill its parent in both directions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setBackgroundColor(Color.WHITE);


        LinearLayout rectangle = new LinearLayout(context);
        // Generated ids let the WebView's RelativeLayout rules refer to this header and to the
        // footer; without ids the BELOW and ABOVE rules would have nothing to point at.
        rectangle.setId(AdUtils.generateViewId());
        LayoutParams rectParams = new LayoutParams(LayoutParams.MATCH_PARENT, AdUtils.dpToPx(context, 50));
        rectParams.addRule(ALIGN_PARENT_TOP);
        rectangle.setLayoutParams(rectParams);
        rectangle.setBackgroundColor(Color.DKGRAY);

        TextView info = new TextView(context);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        infoParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        info.setLayoutParams(infoParams);
        info.setText(AdUtils.decode("SW50ZXJlc3QtQmFzZWQgQWR2ZXJ0aXNpbmcgYnkgQWlycHVzaA=="));
        // The setTextAppearance overload without a Context exists only from API 23 (M), so older
        // devices use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            info.setTextAppearance(android.R.style.TextAppearance_DialogWindowTitle);
        } else {
            info.setTextAppearance(context, android.R.style.TextAppearance_DialogWindowTitle);
        }
        info.setTextColor(Color.parseColor("#FFFFFF"));
        info.setGravity(Gravity.CENTER);
        rectangle.addView(info);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setId(AdUtils.generateViewId());
        bottom.setBackgroundColor(Color.DKGRAY);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        bottom.setLayoutParams(bottomParams);
        Button close = new Button(context);
        close.setAllCaps(false);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT
                ,
                LayoutParams.MATCH_PARENT
        );

        int horizontalMargin = AdUtils.dpToPx(context, 30);
        int verticalMargin = AdUtils.dpToPx(context, 10);
        closeParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        close.setLayoutParams(closeParams);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.parseColor("#00A2DB"));
        close.setTextColor(Color.WHITE);
        // Same API split as the header title: greater than LOLLIPOP_MR1 (22) means at least M
        // (23).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            close.setTextAppearance(android.R.style.TextAppearance_Medium);
        } else {
            close.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        }
        close.setOnClickListener(new DisclosureCloseListener(this));
        bottom.addView(close);


        // Only the spinner, header and footer are added to this layout here; the WebView is
        // created below but is not added in this constructor.
        ProgressBar progressBar = new ProgressBar(context);
        LayoutParams progressParams = new LayoutParams(AdUtils.dpToPx(context, 40), AdUtils.dpToPx(context, 40));
        progressParams.addRule(CENTER_IN_PARENT);
        progressBar.setLayoutParams(progressParams);
        addView(progressBar);

        addView(rectangle);
        addView(bottom);

        int bottomId = bottom.getId();
        int topId = rectangle.getId();

        // The runnable and the flag, which starts false, are shared only through the web client
        // created below.
        AddViewRunnable runnable = new AddViewRunnable(this);
        AtomicBoolean loaded = new AtomicBoolean(false);
        // webView
        WebView view = new WebView(context);
        // Software rendering is forced for this WebView on API 19 only.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        LayoutParams wvParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // MATCH_PARENT height together with ABOVE the footer and BELOW the header limits the page
        // to the space between the two bars.
        wvParams.addRule(RelativeLayout.ABOVE, bottomId);
        wvParams.addRule(RelativeLayout.BELOW, topId);
        view.setLayoutParams(wvParams);
        view.getSettings().setDefaultTextEncodingName("UTF-8");
        // File and content access are turned off, including for pages loaded from file URLs,
        // because the page comes from the network.
        view.getSettings().setAllowFileAccess(false);
        view.getSettings().setAllowContentAccess(false);
        view.getSettings().setAllowFileAccessFromFileURLs(false);
        view.getSettings().setAllowUniversalAccessFromFileURLs(false);

        view.setWebChromeClient(new WebChromeClient());
        view.setWebViewClient(new DisclosureWebViewClient(this, loaded, runnable));
        view.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The address is the server URL with a fixed path appended, so a server URL ending in a
        // slash would give a double slash; loading starts before the overlay is attached.
        view.loadUrl(ApSdk.getServerUrl() + "/ap/index.html"); // was http://cdnap.airpush.com/ap/index.html; follows ApSdk.setServer
        webView = view;
    }
}
