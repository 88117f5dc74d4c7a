/*
 * Builds fullscreen ads for container type 5 from four kinds of creative: video, rich media,
 * content and MRAID. createView picks the view from the creative's type id. createAd then wraps
 * that same view in the matching controller, casting it to the class createView made, so both
 * calls must get the same creative. Ads are requested through an interstitial request that carries
 * the SDK's API key and app id.
 */
package com.ads;

import android.content.Context;
import android.view.View;

public class SmartWallAdLoader extends AdDisplayController {

    public SmartWallAdLoader(Context context) {
        super(context);
    }

    /**
     * Public, static and not final, so any code can change the id that getContainerId returns for
     * every instance.
     */
    public static int controllerType = 5;

    @Override
    public final Class[] getParserClasses() {
        return new Class[]{VideoAd.class, RichMediaCreative.class, ContentAdData.class,
                MraidCreative.class};
    }

    @Override
    public final View createView(Context context, AdCreative ad) throws UnsupportedCreativeException {
        if (ad.getAdTypeId() == VideoAd.TYPE_ID) {
            final VideoAd v = (VideoAd) ad;

            // A video whose params kind is 0 gets the VPAID player; any other kind gets the VAST
            // player.
            if (v.getVideoParams().kind == 0) {
                return new VpaidVideoView(context, v);
            }

            return new VastVideoView(context, v);
        }

        if (ad.getAdTypeId() == ContentAdData.TYPE_ID) {
            return new ContentWebContainer(context);
        }

        if (ad.getAdTypeId() == RichMediaCreative.TYPE_ID) {
            return new RichMediaContainer(context, (RichMediaCreative) ad);
        }

        if (ad.getAdTypeId() == MraidCreative.TYPE_ID) {
            return new FullscreenMraidView(context, (MraidCreative) ad);
        }

        // Any other type id ends here, so callers of createView must handle
        // UnsupportedCreativeException.
        throw new UnsupportedCreativeException("Received not supported creative");
    }

    @Override
    public final AbstractViewController createAd(AdContainerBase holder, View adView, AdCreative ad, AdViewCallback callback)
            throws UnsupportedCreativeException {
        if (ad.getAdTypeId() == VideoAd.TYPE_ID) {
            return new VideoAdController(holder, (VastPlayerView) adView, (VideoAd) ad, callback);
        }

        if (ad.getAdTypeId() == ContentAdData.TYPE_ID) {
            return new ContentAdPresenter(holder, (ContentWebContainer) adView, (ContentAdData) ad, callback);
        }

        if (ad.getAdTypeId() == RichMediaCreative.TYPE_ID) {
            return new RichMediaController(holder, (RichMediaContainer) adView, (RichMediaCreative) ad, callback);
        }

        if (ad.getAdTypeId() == MraidCreative.TYPE_ID) {
            return new MraidInterstitialController(holder, (FullscreenMraidView) adView, (MraidCreative) ad, callback);
        }

        // The message carries the type id, so a failure shows which creative found no controller.
        throw new UnsupportedCreativeException("Can't find suitable controller for creative Id: " + ad.getAdTypeId());
    }

    @Override
    public final int getContainerId() {
        return controllerType;
    }

    @Override
    public HttpRequest createRequest() {
        return new InterstitialAdRequest(this, context, ApSdk.getApiKey(), ApSdk.getAppId());
    }
}
