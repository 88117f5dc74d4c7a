/*
 * Loader for the standard ApBanner: it builds a BannerAdRequest, then maps the parsed creative to
 * a view and a controller by its type id. It accepts the same five creative types as the 360
 * banner. The view built for a creative is the one createAd later casts, so both calls must be
 * made with the same creative. An unsupported type id raises UnsupportedCreativeException from
 * either method.
 */
package com.ads;

import android.content.Context;
import android.view.View;

public final class BannerAdLoader extends AdLoaderBase {

    /**
     * Width and height stay 0 with the one-argument constructor; the two-size constructor sets
     * them.
     */
    int width;
    int height;
    /**
     * Static and shared by all instances; as a static int it starts at 0, and getContainerId
     * returns whatever it currently holds.
     */
    public static int containerId;

    public BannerAdLoader(Context context) {
        super(context);
        this.width = 0;
        this.height = 0;
    }

    public BannerAdLoader(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
    }

    @Override
    public final Class<? extends AdCreative>[] getParserClasses() {

        // Response parser classes, in the order they are offered.
        return new Class[] {
            AdTypeOneCreative.class,
                        VideoAd.class,
                        TextBannerData.class,
                        TypeFourCreative.class,
                        MraidCreative.class,
        };
    }

    @Override
    public final int getContainerId() {
        return containerId;
    }

    @Override
    public final View createView(Context context, AdCreative creative) throws
                                                                       UnsupportedCreativeException {
        View view;
        // The image type is checked first, then text, MRAID, type four and finally video.
        if (creative.getAdTypeId() == AdTypeOneCreative.TYPE_ID) {
            view = new TypeOneView(context, (AdTypeOneCreative) creative);
        }
        else {
            if (creative.getAdTypeId() == TextBannerData.TYPE_ID) {
                view = new TypeThreeView(context, (TextBannerData) creative);
            }
            else {
                if (creative.getAdTypeId() == MraidCreative.TYPE_ID) {
                    view = new InlineMraidView(context, (MraidCreative) creative);
                }
               else {
                    if (creative.getAdTypeId() == TypeFourCreative.TYPE_ID) {
                        view = new TypeFourView(context, (TypeFourCreative) creative);
                    }
                    else {
                        // Any id not matched by the earlier branches lands here and is rejected.
                        if (creative.getAdTypeId() != VideoAd.TYPE_ID) {
                            throw new UnsupportedCreativeException("Received not supported creative");
                        }
                        VideoAd vastVideo = (VideoAd) creative;
                        // Kind 0 selects VPAID; any other kind gets the VAST player.
                        view = vastVideo.getVideoParams().kind == 0 ? new VpaidVideoView(context,
                                            vastVideo) : new VastVideoView(context, vastVideo);
                    }
                }
            }
        }
        return view;
    }

    @Override
    public final AbstractViewController createAd(AdContainerBase base, View view, AdCreative creative,
                                      AdViewCallback callback) throws
                                                             UnsupportedCreativeException {
        // Stays null if no branch matches, which triggers the exception below instead of a null
        // return.
        AbstractViewController controller = null;
        if (creative.getAdTypeId() == VideoAd.TYPE_ID) {
            // Each branch casts the view to the type createView made for the same id, e.g.
            // TypeFourView for a TypeFourCreative.
            controller = new VideoAdController(base, (VastPlayerView) view, (VideoAd) creative, callback);
        }
        else {
            if (creative.getAdTypeId() == TypeFourCreative.TYPE_ID) {
                controller = new TypeFourController(base, (TypeFourView) view, (TypeFourCreative) creative,
                                               callback);
            }
            else {
                if (creative.getAdTypeId() == AdTypeOneCreative.TYPE_ID) {
                    controller = new TypeOneController(base, (TypeOneView) view, (AdTypeOneCreative) creative,
                                                     callback);
                }
                else {
                    if (creative.getAdTypeId() == TextBannerData.TYPE_ID) {
                        controller = new TypeThreeController(base, (TypeThreeView) view, (TextBannerData) creative,
                                                        callback);
                    }
                    else {
                        if (creative.getAdTypeId() == MraidCreative.TYPE_ID) {
                            controller = new InlineAdPresenter(base, (InlineMraidView) view, (MraidCreative) creative,
                                                   callback);
                        }
                    }
                }
            }
        }
        if (controller == null) {
            throw new UnsupportedCreativeException(
                                "Can't find suitable controller for creative Id: " +
                                creative.getAdTypeId());
        }
        return controller;
    }

    @Override
    public final HttpRequest createRequest() {
        // Passes this loader and the SDK's current keys; the keys are read when the request is
        // built, so ApSdk.init must have run before a load.
        return new BannerAdRequest(this, this.context, ApSdk.getApiKey(), ApSdk.getAppId());
    }
}
