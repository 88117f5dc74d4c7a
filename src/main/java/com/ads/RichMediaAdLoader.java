/*
 * Display controller for rich-media ads. It names RichMediaCreative as its parser class, builds a
 * RichMediaContainer view and a RichMediaController for creatives of type 7, and requests ads with
 * the SDK's API key and app id.
 */
package com.ads;

import android.content.Context;
import android.view.View;

/**
 * <h1>Handler for rich media fullpage ads</h1>
 * <p/>
 * Responsible for creating request, listing the response parser classes, and creating ad view.
 */
public final class RichMediaAdLoader extends AdDisplayController {

    /**
     * Public and mutable; getContainerId returns whatever value it holds at the time of the call.
     */
    public static int controllerType = 4;

    public RichMediaAdLoader(Context context) {
        super(context);
    }

    @Override
    public final Class[] getParserClasses() {
        return new Class[]{RichMediaCreative.class};
    }

    @Override
    public final View createView(Context context, AdCreative ad) throws UnsupportedCreativeException {
        // Any other type id throws, so only rich-media creatives get a view.
        if (ad.getAdTypeId() == RichMediaCreative.TYPE_ID) {
            return new RichMediaContainer(context, (RichMediaCreative) ad);
        }

        throw new UnsupportedCreativeException("Received not supported creative");
    }

    @Override
    public final AbstractViewController createAd(AdContainerBase holder, View adView,
                                                    AdCreative ad, AdViewCallback callback) throws UnsupportedCreativeException {
        if (ad.getAdTypeId() == RichMediaCreative.TYPE_ID) {
            // adView is cast to RichMediaContainer, so it must be the view that createView
            // returned.
            return new RichMediaController(holder, (RichMediaContainer) adView, (RichMediaCreative) ad, callback);
        }

        throw new UnsupportedCreativeException("Can't find suitable controller for creative Id: " + ad.getAdTypeId());
    }

    @Override
    public final int getContainerId() {
        return controllerType;
    }

    @Override
    public final HttpRequest createRequest() {
        return new OverlayAdRequest(this, context, ApSdk.getApiKey(), ApSdk.getAppId());
    }
}
