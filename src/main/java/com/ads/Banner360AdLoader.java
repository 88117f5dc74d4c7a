/*
 * Loader for 360 banners: it builds the placement-specific request, then turns a parsed creative
 * into a view and a matching controller. createView and createAd dispatch on the creative's type
 * id over the same five types that getParserClasses lists, and any other id raises
 * UnsupportedCreativeException. createAd casts the view made by createView, so both must be called
 * with the same creative.
 */
package com.ads;

import android.content.Context;
import android.view.View;

public final class Banner360AdLoader extends AdLoaderBase {
    /**
     * Placement id that Banner360Request sends as placement_id.
     */
    int slotId;

    /**
     * Static and public, so every instance reports the same value from getContainerId, and a
     * change affects all of them.
     */
    public static int apiVersion = 1;

    public Banner360AdLoader(Context context, int slotId) {
        super(context);
        this.slotId = slotId;
    }

    @Override
    public HttpRequest createRequest() {
        return new Banner360Request(this, context, ApSdk.getApiKey(), ApSdk.getAppId());
    }

    @Override
    public View createView(Context context, AdCreative creative)
            throws UnsupportedCreativeException {

        if (creative.getAdTypeId() == AdTypeOneCreative.TYPE_ID) {
            return new TypeOneView(context, (AdTypeOneCreative)creative);
        }
        if (creative.getAdTypeId() == TextBannerData.TYPE_ID) {
            return new TypeThreeView(context, (TextBannerData)creative);
        }
        if(creative.getAdTypeId() == MraidCreative.TYPE_ID){
            return new InlineMraidView(context, (MraidCreative)creative);
        }
        if (creative.getAdTypeId() == TypeFourCreative.TYPE_ID) {
            return new TypeFourView(context, (TypeFourCreative)creative);
        }
        // Video is the last type checked; any type id not matched above is rejected here.
        if (creative.getAdTypeId() != VideoAd.TYPE_ID) {
            throw new UnsupportedCreativeException("Received not supported creative");
        } else {
            VideoAd videoCreative = (VideoAd)creative;
            // Kind 0 picks the VPAID view; every other kind plays as plain VAST.
            if (videoCreative.getVideoParams().kind == 0) {
                return new VpaidVideoView(context, videoCreative);
            }
            return new VastVideoView(context, videoCreative);
        }
    }

    @Override
    public AbstractViewController createAd(AdContainerBase container, View view,
                                              AdCreative creative, AdViewCallback callback) throws UnsupportedCreativeException {
        // The casts assume the view came from createView for this same creative; a view of another
        // type throws ClassCastException.
        if (creative.getAdTypeId() == VideoAd.TYPE_ID)
            return new VideoAdController(container, (VastPlayerView) view, (VideoAd) creative, callback);
        if (creative.getAdTypeId() == TypeFourCreative.TYPE_ID)
            return new TypeFourController(container, (TypeFourView)view, (TypeFourCreative) creative, callback);
        if (creative.getAdTypeId() == AdTypeOneCreative.TYPE_ID)
            return new TypeOneController(container, (TypeOneView)view, (AdTypeOneCreative) creative, callback);
        if (creative.getAdTypeId() == TextBannerData.TYPE_ID)
            return new TypeThreeController(container, (TypeThreeView)view, (TextBannerData) creative, callback);
        if (creative.getAdTypeId() == MraidCreative.TYPE_ID)
            return new InlineAdPresenter(container, (InlineMraidView) view, (MraidCreative) creative, callback);
        throw new UnsupportedCreativeException("Can't find suitable controller for creative Id: " + creative.getAdTypeId());
    }

    @Override
    public int getContainerId() {
        return apiVersion;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<? extends AdCreative>[] getParserClasses() {
        // Classes the response may be parsed into; the order differs from the checks in
        // createView, which match by id.
        return new Class[] { AdTypeOneCreative.class, VideoAd.class, TextBannerData.class, TypeFourCreative.class, MraidCreative.class };
    }
}
