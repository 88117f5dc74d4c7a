/*
 * Builds ads for widget container type 2. Unlike the fullscreen loaders, it also accepts banner
 * creatives: image, text, and tag or URL banners, alongside video, rich media, content and MRAID.
 * createView picks a view from the creative's type id. createAd casts that view back when it
 * builds the matching controller, so both calls must get the same creative. Requests go through
 * the widget request with the SDK's API key and app id.
 */
package com.ads;

import android.content.Context;
import android.view.View;

public final class WidgetAdLoader extends AdDisplayController {

    /**
     * Static and not final; it is shared by all instances and returned by getContainerId.
     */
    public static int viewType = 2;

    public WidgetAdLoader(Context context) {
        super(context);
        // Clears the reloadEnabled flag inherited from AdDisplayController for every widget
        // loader.
        reloadEnabled = false;
    }

    @Override
    public final Class[] getParserClasses() {
        return new Class[]{
                VideoAd.class, RichMediaCreative.class, ContentAdData.class,
                MraidCreative.class, AdTypeOneCreative.class, VideoAd.class,
                TextBannerData.class, TypeFourCreative.class, MraidCreative.class};
    }

    @Override
    public final HttpRequest createRequest() {
        // The widget request adds no extra parameters and posts under the SDK server URL.
        return new WidgetAdRequest(this, context, ApSdk.getApiKey(), ApSdk.getAppId());
    }

    @Override
    public final View createView(Context context, AdCreative model) throws UnsupportedCreativeException {
        if (model.getAdTypeId() == VideoAd.TYPE_ID) {
            VideoAd videoAd = (VideoAd) model;
            // Kind 0 selects the VPAID player, and any other kind selects the VAST player.
            if (videoAd.getVideoParams().kind == 0) {
                return new VpaidVideoView(context, videoAd);
            } else {
                return new VastVideoView(context, videoAd);
            }
        } else if (model.getAdTypeId() == ContentAdData.TYPE_ID) {
            return new ContentWebContainer(context);
        } else if (model.getAdTypeId() == RichMediaCreative.TYPE_ID) {
            return new RichMediaContainer(context, (RichMediaCreative) model);
        } else if (model.getAdTypeId() == MraidCreative.TYPE_ID) {
            return new FullscreenMraidView(context, (MraidCreative) model);
        } else if (model.getAdTypeId() == AdTypeOneCreative.TYPE_ID) {
            AdTypeOneCreative creative = (AdTypeOneCreative) model;
            // Image banners are flagged for a close button before their view is built;
            // TypeOneCloseButtonAdder reads this flag when the close countdown ends.
            creative.setNeedAddCloseButton(true);
            return new TypeOneView(context, creative);
        } else if (model.getAdTypeId() == TextBannerData.TYPE_ID) {
            TextBannerData data = (TextBannerData) model;
            // Text banners get the same close-button flag before their view is built.
            data.setNeedAddCloseButton(true);
            return new TypeThreeView(context, data);
        } else if (model.getAdTypeId() == MraidCreative.TYPE_ID) {
            return new InlineMraidView(context, (MraidCreative) model);
        } else if (model.getAdTypeId() == TypeFourCreative.TYPE_ID) {
            TypeFourCreative data = (TypeFourCreative) model;
            // Tag and URL banners get it too, and TypeFourView then sizes itself and loads from
            // this creative.
            data.setNeedAddCloseButton(true);
            return new TypeFourView(context, data);
        } else if (model.getAdTypeId() == VideoAd.TYPE_ID) {
            VideoAd videoAd = (VideoAd) model;
            if (videoAd.getVideoParams().kind == 0) {
                return new VpaidVideoView(context, videoAd);
            } else {
                return new VastVideoView(context, videoAd);
            }
        } else {
            // Any type id without a branch throws, so callers must handle
            // UnsupportedCreativeException.
            throw new UnsupportedCreativeException("Received not supported creative");
        }
    }

    @Override
    public final AbstractViewController createAd(AdContainerBase container, View view, AdCreative model, AdViewCallback callbacks) throws UnsupportedCreativeException {
        if (model.getAdTypeId() == VideoAd.TYPE_ID) {
            // Each cast must match the view createView built for the same type id, or a
            // ClassCastException follows.
            return new VideoAdController(container, (VastPlayerView) view, (VideoAd) model, callbacks);
        } else if (model.getAdTypeId() == ContentAdData.TYPE_ID) {
            return new ContentAdPresenter(container, (ContentWebContainer) view, (ContentAdData) model, callbacks);
        } else if (model.getAdTypeId() == RichMediaCreative.TYPE_ID) {
            return new RichMediaController(container, (RichMediaContainer) view, (RichMediaCreative) model, callbacks);
        } else if (model.getAdTypeId() == MraidCreative.TYPE_ID) {
            return new MraidInterstitialController(container, (FullscreenMraidView) view, (MraidCreative) model, callbacks);
        } else if (model.getAdTypeId() == VideoAd.TYPE_ID) {
            return new VideoAdController(container, (VastPlayerView) view, (VideoAd) model, callbacks);
        } else if (model.getAdTypeId() == TypeFourCreative.TYPE_ID) {
            // TypeFourController receives the TypeFourView that createView made for this creative.
            return new TypeFourController(container, (TypeFourView) view, (TypeFourCreative) model, callbacks);
        } else if (model.getAdTypeId() == AdTypeOneCreative.TYPE_ID) {
            // Image banners get TypeOneController, which runs the refresh, clickable-delay and
            // close timers.
            return new TypeOneController(container, (TypeOneView) view, (AdTypeOneCreative) model, callbacks);
        } else if (model.getAdTypeId() == TextBannerData.TYPE_ID) {
            return new TypeThreeController(container, (TypeThreeView) view, (TextBannerData) model, callbacks);
        } else if (model.getAdTypeId() == MraidCreative.TYPE_ID) {
            return new InlineAdPresenter(container, (InlineMraidView) view, (MraidCreative) model, callbacks);
        } else {
            throw new UnsupportedCreativeException("Can't find suitable controller for creative Id: " + model.getAdTypeId());
        }
    }

    @Override
    public final int getContainerId() {
        return viewType;
    }
}
