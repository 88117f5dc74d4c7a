/*
 * Display controller for full-page content ads. Its request is a FullPageAdRequest with the SDK's
 * API key and app id, and responses are parsed only as ContentAdData. That type gets a
 * ContentWebContainer view and a ContentAdPresenter controller. Any other type id raises
 * UnsupportedCreativeException in both steps. createAd casts the view it receives, so it expects
 * the one createView returned for the same creative.
 */
package com.ads;

import android.content.Context;
import android.view.View;

/**
 * <h1>Handler for content fullpage ads</h1>
 * <p/>
 * Responsible for creating request, listing the response parser classes, and creating ad view.
 */
public final class FullPageAdLoader extends AdDisplayController {

    /**
     * Container id 7 identifies this loader. It is a public static that is not final, so a change
     * would affect every instance.
     */
    public static int controllerType = 7;

    public FullPageAdLoader(Context context) {
        super(context);
    }

    @Override
    public final Class<? extends AdCreative>[] getParserClasses() {
        return new Class[]{ContentAdData.class};
    }

    @Override
    public final View createView(Context context, AdCreative ad) throws UnsupportedCreativeException {
        if (ad.getAdTypeId() == ContentAdData.TYPE_ID) {
            return new ContentWebContainer(context);
        }

        throw new UnsupportedCreativeException("Received not supported creative");
    }

    @Override
    public final AbstractViewController createAd(AdContainerBase holder, View adView,
                                                    AdCreative ad, AdViewCallback callback) throws UnsupportedCreativeException {
        if (ad.getAdTypeId() == ContentAdData.TYPE_ID) {
            return new ContentAdPresenter(holder, (ContentWebContainer) adView, (ContentAdData) ad, callback);
        }

        throw new UnsupportedCreativeException("Can't find suitable controller for creative Id: " + ad.getAdTypeId());
    }

    @Override
    public final int getContainerId() {
        return controllerType;
    }

    @Override
    public final HttpRequest createRequest() {
        return new FullPageAdRequest(this, context, ApSdk.getApiKey(), ApSdk.getAppId());
    }
}
