package com.ads;

import android.content.Context;
import android.view.View;

public final class AdViewFactory3 extends AdDisplayController {
    public static int viewType = 3;

    public AdViewFactory3(Context context) {
        super(context);
    }

    @Override
    public final View createView(Context context, AdCreative creative) throws UnsupportedCreativeException {
        View view;
        if (creative.getAdTypeId() == VideoAd.TYPE_ID) {
            VideoAd videoAd = (VideoAd) creative;
            if (videoAd.getVideoParams().kind == 0) {
                view = new VastCompanionView(context, videoAd);
            } else {
                view = new VastVideoView(context, videoAd);
            }
        } else {
            if (creative.getAdTypeId() != InterstitialAd2.TYPE_ID) {
                throw new UnsupportedCreativeException("Received not supported creative");
            }

            view = new AdContainerView3(context, (InterstitialAd2) creative);
        }

        return view;
    }

    @Override
    public final Class[] getParserClasses() {
        return new Class[]{InterstitialAd2.class, VideoAd.class};
    }

    @Override
    public final AbstractViewController createAd(AdContainerBase container, View view, AdCreative creative, AdViewCallback callback) throws UnsupportedCreativeException {
        AbstractViewController controller;
        if (creative.getAdTypeId() == InterstitialAd2.TYPE_ID) {
            controller = new InterstitialAd3(container, (AdContainerView3) view, (InterstitialAd2) creative, callback);
        } else {
            if (creative.getAdTypeId() != VideoAd.TYPE_ID) {
                throw new UnsupportedCreativeException("Can't find suitable controller for creative Id: " + creative.getAdTypeId());
            }

            controller = new VideoAdController(container, (AdView2) view, (VideoAd) creative, callback);
        }

        return controller;
    }

    @Override
    public final int getContainerId() {
        return viewType;
    }

    @Override
    public final AdRequest2 createRequest() {
        return new MraidAdRequest(this, super.context, ApSdk.getApiKey(), ApSdk.getAppId());
    }
}
