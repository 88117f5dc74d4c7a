/*
 * Builds ads for container type 6 and accepts only video creatives. createView picks the VPAID
 * player when the video params kind is 0 and the VAST player otherwise, and createAd wraps that
 * view in a VideoAdController. Any other type id makes both methods throw
 * UnsupportedCreativeException. Ads are requested through a VAST ad request with the SDK's API key
 * and app id.
 */
package com.ads;

import android.content.Context;
import android.view.View;

public final class VideoAdLoader extends AdDisplayController {
   /**
    * Public, static and not final, so it can be reassigned for all instances.
    */
   public static int adType = 6;

   public VideoAdLoader(Context context) {
      super(context);
   }

   @Override
   public final View createView(Context context, AdCreative ad) throws UnsupportedCreativeException {
      if(ad.getAdTypeId() != VideoAd.TYPE_ID) {
         throw new UnsupportedCreativeException("Received not supported creative");
      } else {
         MediaInfo params =((VideoAd)ad).getVideoParams();
         return params.kind == 0?new VpaidVideoView(context, (VideoAd)ad):new VastVideoView(context, (VideoAd)ad);
      }
   }

   @Override
   public final AbstractViewController createAd(AdContainerBase base, View view, AdCreative ad, AdViewCallback callback) throws UnsupportedCreativeException {
      if(ad.getAdTypeId() != VideoAd.TYPE_ID) {
         throw new UnsupportedCreativeException("Can't find suitable controller for creative Id: " + ad.getAdTypeId());
      } else {
         return new VideoAdController(base, (VastPlayerView)view, (VideoAd)ad, callback);
      }
   }

   @Override
   public final Class<? extends AdCreative>[] getParserClasses() {
      return new Class[]{VideoAd.class};
   }

   @Override
   public final HttpRequest createRequest() {
      return new VastAdRequest(this, super.context, ApSdk.getApiKey(), ApSdk.getAppId());
   }

   @Override
   public final int getContainerId() {
      return adType;
   }
}
