package com.ads;

import android.content.Context;
import android.view.View;

public class MultiTypeAdFactory extends AdDisplayController {

    public MultiTypeAdFactory(Context context) {
        super(context);
    }

    public static int controllerType = 5;

    @Override
    public final Class[] getParserClasses() {
        return new Class[]{VideoAd.class, ApInterstitialAd.class, ContentAdData.class,
                InterstitialAd2.class};
    }

    @Override
    public final View createView(Context context, AdCreative ad) throws UnsupportedCreativeException {
        if (ad.getAdTypeId() == VideoAd.TYPE_ID) {
            final VideoAd v = (VideoAd) ad;

            if (v.getVideoParams().kind == 0) {
                return new VastCompanionView(context, v);
            }

            return new VastVideoView(context, v);
        }

        if (ad.getAdTypeId() == ContentAdData.TYPE_ID) {
            return new ContentWebContainer(context);
        }

        if (ad.getAdTypeId() == ApInterstitialAd.TYPE_ID) {
            return new AdContainer(context, (ApInterstitialAd) ad);
        }

        if (ad.getAdTypeId() == InterstitialAd2.TYPE_ID) {
            return new AdContainerView3(context, (InterstitialAd2) ad);
        }

        throw new UnsupportedCreativeException("Received not supported creative");
    }

    @Override
    public final AbstractViewController createAd(AdContainerBase holder, View adView, AdCreative ad, AdViewCallback callback)
            throws UnsupportedCreativeException {
        if (ad.getAdTypeId() == VideoAd.TYPE_ID) {
            return new VideoAdController(holder, (AdView2) adView, (VideoAd) ad, callback);
        }

        if (ad.getAdTypeId() == ContentAdData.TYPE_ID) {
            return new ContentAdPresenter(holder, (ContentWebContainer) adView, (ContentAdData) ad, callback);
        }

        if (ad.getAdTypeId() == ApInterstitialAd.TYPE_ID) {
            return new TimedCloseAd(holder, (AdContainer) adView, (ApInterstitialAd) ad, callback);
        }

        if (ad.getAdTypeId() == InterstitialAd2.TYPE_ID) {
            return new InterstitialAd3(holder, (AdContainerView3) adView, (InterstitialAd2) ad, callback);
        }

        throw new UnsupportedCreativeException("Can't find suitable controller for creative Id: " + ad.getAdTypeId());
    }

    @Override
    public final int getContainerId() {
        return controllerType;
    }

    @Override
    public AdRequest2 createRequest() {
        return new InterstitialAdRequest(this, context, ApSdk.getApiKey(), ApSdk.getAppId());
    }
}
