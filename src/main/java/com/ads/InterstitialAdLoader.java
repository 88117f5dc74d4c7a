/*
 * Display controller for interstitials, which parses responses as MraidCreative or VideoAd.
 * createView picks the view by type: a video with params kind 0 gets a VpaidVideoView, any other
 * kind gets a VastVideoView, and MRAID gets a FullscreenMraidView. createAd then pairs MRAID with
 * MraidInterstitialController and video with VideoAdController, casting the view it is given. Any
 * other type id throws UnsupportedCreativeException. Requests are MraidAdRequests built from the
 * SDK's API key and app id.
 */
package com.ads;

import android.content.Context;
import android.view.View;

public final class InterstitialAdLoader extends AdDisplayController {
    /**
     * Container id 3 identifies this loader.
     */
    public static int viewType = 3;

    public InterstitialAdLoader(Context context) {
        super(context);
    }

    @Override
    public final View createView(Context context, AdCreative creative) throws UnsupportedCreativeException {
        View view;
        if (creative.getAdTypeId() == VideoAd.TYPE_ID) {
            VideoAd videoAd = (VideoAd) creative;
            if (videoAd.getVideoParams().kind == 0) {
                view = new VpaidVideoView(context, videoAd);
            } else {
                view = new VastVideoView(context, videoAd);
            }
        } else {
            if (creative.getAdTypeId() != MraidCreative.TYPE_ID) {
                throw new UnsupportedCreativeException("Received not supported creative");
            }

            view = new FullscreenMraidView(context, (MraidCreative) creative);
        }

        return view;
    }

    @Override
    public final Class[] getParserClasses() {
        return new Class[]{MraidCreative.class, VideoAd.class};
    }

    @Override
    public final AbstractViewController createAd(AdContainerBase container, View view, AdCreative creative, AdViewCallback callback) throws UnsupportedCreativeException {
        AbstractViewController controller;
        if (creative.getAdTypeId() == MraidCreative.TYPE_ID) {
            controller = new MraidInterstitialController(container, (FullscreenMraidView) view, (MraidCreative) creative, callback);
        } else {
            if (creative.getAdTypeId() != VideoAd.TYPE_ID) {
                throw new UnsupportedCreativeException("Can't find suitable controller for creative Id: " + creative.getAdTypeId());
            }

            // The view is cast to VastPlayerView, so either video view that createView returns has
            // to be usable as one for this cast to succeed.
            controller = new VideoAdController(container, (VastPlayerView) view, (VideoAd) creative, callback);
        }

        return controller;
    }

    @Override
    public final int getContainerId() {
        return viewType;
    }

    @Override
    public final HttpRequest createRequest() {
        return new MraidAdRequest(this, super.context, ApSdk.getApiKey(), ApSdk.getAppId());
    }
}
