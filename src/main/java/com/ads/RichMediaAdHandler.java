package com.ads;

import android.content.Context;
import android.view.View;

/**
 * <h1>Handler for rich media fullpage ads</h1>
 * <p/>
 * Responsible for creating request, listing the response parser classes, and creating ad view.
 */
public final class RichMediaAdHandler extends AdDisplayController {

    public static int controllerType = 4;

    public RichMediaAdHandler(Context context) {
        super(context);
    }

    @Override
    public final Class[] getParserClasses() {
        return new Class[]{ApInterstitialAd.class};
    }

    @Override
    public final View createView(Context context, AdCreative ad) throws UnsupportedCreativeException {
        if (ad.getAdTypeId() == ApInterstitialAd.TYPE_ID) {
            return new AdContainer(context, (ApInterstitialAd) ad);
        }

        throw new UnsupportedCreativeException("Received not supported creative");
    }

    @Override
    public final AbstractViewController createAd(AdContainerBase holder, View adView,
                                                    AdCreative ad, AdViewCallback callback) throws UnsupportedCreativeException {
        if (ad.getAdTypeId() == ApInterstitialAd.TYPE_ID) {
            return new TimedCloseAd(holder, (AdContainer) adView, (ApInterstitialAd) ad, callback);
        }

        throw new UnsupportedCreativeException("Can't find suitable controller for creative Id: " + ad.getAdTypeId());
    }

    @Override
    public final int getContainerId() {
        return controllerType;
    }

    @Override
    public final AdRequest2 createRequest() {
        return new OverlayAdRequest(this, context, ApSdk.getApiKey(), ApSdk.getAppId());
    }
}
