package com.ads;

import android.content.Context;
import android.view.View;

public final class AdViewFactory extends AdDisplayController {

    public static int viewType = 2;

    public AdViewFactory(Context context) {
        super(context);
        reloadEnabled = false;
    }

    @Override
    public final Class[] getParserClasses() {
        return new Class[]{
                VideoAd.class, ApInterstitialAd.class, ContentAdData.class,
                InterstitialAd2.class, AdTypeOneCreative.class, VideoAd.class,
                TextBannerData.class, TypeFourCreative.class, InterstitialAd2.class};
    }

    @Override
    public final AdRequest2 createRequest() {
        return new WidgetAdsUrlRequest(this, context, ApSdk.getApiKey(), ApSdk.getAppId());
    }

    @Override
    public final View createView(Context context, AdCreative model) throws UnsupportedCreativeException {
        if (model.getAdTypeId() == VideoAd.TYPE_ID) {
            VideoAd videoAd = (VideoAd) model;
            if (videoAd.getVideoParams().kind == 0) {
                return new VastCompanionView(context, videoAd);
            } else {
                return new VastVideoView(context, videoAd);
            }
        } else if (model.getAdTypeId() == ContentAdData.TYPE_ID) {
            return new ContentWebContainer(context);
        } else if (model.getAdTypeId() == ApInterstitialAd.TYPE_ID) {
            return new AdContainer(context, (ApInterstitialAd) model);
        } else if (model.getAdTypeId() == InterstitialAd2.TYPE_ID) {
            return new AdContainerView3(context, (InterstitialAd2) model);
        } else if (model.getAdTypeId() == AdTypeOneCreative.TYPE_ID) {
            AdTypeOneCreative creative = (AdTypeOneCreative) model;
            creative.setNeedAddCloseButton(true);
            return new TypeOneView(context, creative);
        } else if (model.getAdTypeId() == TextBannerData.TYPE_ID) {
            TextBannerData data = (TextBannerData) model;
            data.setNeedAddCloseButton(true);
            return new TypeThreeView(context, data);
        } else if (model.getAdTypeId() == InterstitialAd2.TYPE_ID) {
            return new AdContainerView2(context, (InterstitialAd2) model);
        } else if (model.getAdTypeId() == TypeFourCreative.TYPE_ID) {
            TypeFourCreative data = (TypeFourCreative) model;
            data.setNeedAddCloseButton(true);
            return new TypeFourView(context, data);
        } else if (model.getAdTypeId() == VideoAd.TYPE_ID) {
            VideoAd videoAd = (VideoAd) model;
            if (videoAd.getVideoParams().kind == 0) {
                return new VastCompanionView(context, videoAd);
            } else {
                return new VastVideoView(context, videoAd);
            }
        } else {
            throw new UnsupportedCreativeException("Received not supported creative");
        }
    }

    @Override
    public final AbstractViewController createAd(AdContainerBase container, View view, AdCreative model, AdViewCallback callbacks) throws UnsupportedCreativeException {
        if (model.getAdTypeId() == VideoAd.TYPE_ID) {
            return new VideoAdController(container, (AdView2) view, (VideoAd) model, callbacks);
        } else if (model.getAdTypeId() == ContentAdData.TYPE_ID) {
            return new ContentAdPresenter(container, (ContentWebContainer) view, (ContentAdData) model, callbacks);
        } else if (model.getAdTypeId() == ApInterstitialAd.TYPE_ID) {
            return new TimedCloseAd(container, (AdContainer) view, (ApInterstitialAd) model, callbacks);
        } else if (model.getAdTypeId() == InterstitialAd2.TYPE_ID) {
            return new InterstitialAd3(container, (AdContainerView3) view, (InterstitialAd2) model, callbacks);
        } else if (model.getAdTypeId() == VideoAd.TYPE_ID) {
            return new VideoAdController(container, (AdView2) view, (VideoAd) model, callbacks);
        } else if (model.getAdTypeId() == TypeFourCreative.TYPE_ID) {
            return new TypeFourController(container, (TypeFourView) view, (TypeFourCreative) model, callbacks);
        } else if (model.getAdTypeId() == AdTypeOneCreative.TYPE_ID) {
            return new TextBannerController(container, (TypeOneView) view, (AdTypeOneCreative) model, callbacks);
        } else if (model.getAdTypeId() == TextBannerData.TYPE_ID) {
            return new TypeThreeController(container, (TypeThreeView) view, (TextBannerData) model, callbacks);
        } else if (model.getAdTypeId() == InterstitialAd2.TYPE_ID) {
            return new InlineAdPresenter(container, (AdContainerView2) view, (InterstitialAd2) model, callbacks);
        } else {
            throw new UnsupportedCreativeException("Can't find suitable controller for creative Id: " + model.getAdTypeId());
        }
    }

    @Override
    public final int getContainerId() {
        return viewType;
    }
}
