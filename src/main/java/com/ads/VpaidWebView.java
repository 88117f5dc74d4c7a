/*
 * Hosts a VPAID ad in a WebView. The constructor fills an HTML template with the ad script's URL
 * and loads it. The page creates the ad object with getVPAIDAd, subscribes to its events and calls
 * vpaidNative.onLoaded. "vpaidNative" is the VpaidJsBridge added in the constructor, so each event
 * and value the page sends goes through it. Calls going the other way, such as setAdVolume, are
 * posted as JsEvalTask runnables.
 */
package com.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class VpaidWebView extends WebView {

    VpaidEventsListener listener;
    private VideoAd ad;
    /**
     * volatile, so VpaidWebViewClient sees the value written from any thread. While it is false,
     * navigation is treated as page loading rather than a click-through.
     */
    volatile boolean pageLoaded = false;
    private boolean initialized = false;

    /**
     * The only format specifier is %s, filled with the script URL, so any literal percent sign
     * added here must be written as %%. The page subscribes to each VPAID event by name and
     * forwards it to vpaidNative.eventReceived. Clicks, logs and errors go to their own bridge
     * methods. Each getAd function reads a value from the ad and pushes it back through a matching
     * setter, since the page returns no value directly. The ad starts when the document finishes
     * loading, or at once if it has already loaded.
     */
    private final String TEMPLATE =
            "<html><head><meta charset='UTF-8'>" +
                    "<script type='text/javascript' src='%s' ></script></head>" +
                    "<body><div id='videoSlot'><video id='videoId'></video></div>" +
                    "<script type='text/javascript'>" +
                    "var vpaid, width, height, oEnvVars = {};" +
                    "function subscribeVpaid(){" +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdLoaded\")},\"AdLoaded\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdSkipped\")},\"AdSkipped\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdStarted\")},\"AdStarted\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdStopped\")},\"AdStopped\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdLinearChange\")},\"AdLinearChange\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdExpandedChange\")},\"AdExpandedChange\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdRemainingTimeChange\")},\"AdRemainingTimeChange\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdVolumeChange\")},\"AdVolumeChange\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdImpression\")},\"AdImpression\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdVideoStart\")},\"AdVideoStart\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdVideoFirstQuartile\")},\"AdVideoFirstQuartile\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdVideoMidpoint\")},\"AdVideoMidpoint\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdVideoThirdQuartile\")},\"AdVideoThirdQuartile\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdVideoComplete\")},\"AdVideoComplete\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdUserAcceptInvitation\")},\"AdUserAcceptInvitation\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdUserMinimize\")},\"AdUserMinimize\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdUserClose\")},\"AdUserClose\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdPaused\")},\"AdPaused\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdPlaying\")},\"AdPlaying\")," +
                        "vpaid.subscribe(adClicked,\"AdClickThru\")," +
                        "vpaid.subscribe(adLog,\"AdLog\")," +
                        "vpaid.subscribe(adError,\"AdError\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdDurationChange\")},\"AdDurationChange\")," +
                        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdSkippableStateChange\")},\"AdSkippableStateChange\")" +
                    "}" +
                    "function adClicked(e){if(!e){console.log(\"Ad clicked event: \"+e.toString());var i=e.data.playerHandles,d=e.data.url,a=e.data.id;vpaidNative.adClicked(d,a,i)}}" +
                    "function adClicked(e,i,d){console.log(\"Ad clicked\"),vpaidNative.adClicked(e,i,d)}" +
                    "function adLog(e){vpaidNative.adLog(e)}" +
                    "function adError(e){vpaidNative.adError(e)}" +
                    "function getAdHeight(){vpaidNative.setAdHeight(vpaid.getAdHeight())}" +
                    "function getAdLinear(){vpaidNative.setAdLinear(vpaid.getAdLinear())}" +
                    "function getAdWidth(){vpaidNative.setAdWidth(vpaid.getAdWidth())}" +
                    "function getAdIcons(){vpaidNative.setAdIcons(vpaid.getAdIcons())}" +
                    "function getAdSkippableState(){vpaidNative.setAdSkippableState(vpaid.getAdSkippableState())}" +
                    "function getAdRemainingTime(){vpaidNative.setAdRemainingTime(vpaid.getAdRemainingTime())}" +
                    "function getAdDuration(){vpaidNative.setAdDuration(vpaid.getAdDuration())}" +
                    "function getAdVolume(){vpaidNative.setAdVolume(vpaid.getAdVolume())}" +
                    "function getAdCompanions(){vpaidNative.setAdCompanions(vpaid.getAdCompanions())}" +
                    "function getAdExpanded(){vpaidNative.setAdExpanded(vpaid.getAdExpanded())}" +
                    "\"complete\"==document.readyState?" +
                        "(window.vpaid=getVPAIDAd(),subscribeVpaid(),vpaidNative.onLoaded()):" +
                        "window.onload=function(){window.vpaid=getVPAIDAd(),subscribeVpaid(),vpaidNative.onLoaded()}" +
                    ";" +
                    "function adError(e){vpaidNative.adError(e)}" +
                    "width=window.innerWidth; height=window.innerHeight;" +
                    "oEnvVars[\"slot\"] = window.document.getElementById(\"videoSlot\");" +
                    "oEnvVars[\"videoSlot\"] = window.document.getElementById(\"videoId\");" +
                    "</script>" +
                    "</body></html>";

    public VpaidWebView(Context context, VideoAd videoAd, VpaidEventsListener callback) {
        super(context);
        // Checked before super setup is used further, so a missing URL fails here rather than
        // loading a page with no ad script.
        if(videoAd.getVideoWebUrl() == null) throw new NullPointerException("Url can not be null");
        pageLoaded = false;
        this.ad = videoAd;
        this.listener = callback;
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setBackgroundColor(Color.BLACK);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        // No cache, so each ad load fetches its script again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        // Lets the ad start its video without a user tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // File and content access is turned off; the page needs only the network script.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        this.setWebChromeClient(new VpaidChromeClient(this));
        this.setWebViewClient(new VpaidWebViewClient(this));

        // The name must match the vpaidNative object that the template's script calls.
        addJavascriptInterface(new VpaidJsBridge(this), "vpaidNative");

        // The script URL is inserted as is into the src attribute.
        String html = String.format(TEMPLATE, videoAd.getVideoWebUrl());
        // With a null base URL the page loads as about:blank, and the script loads from its
        // absolute URL.
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    final void setAdVolume(int volume) {
        String cmd = "vpaid.setAdVolume(" + volume + ");";
        // Posted so the evaluation runs on this view's UI thread.
        post(new JsEvalTask(this, cmd));
    }

}
