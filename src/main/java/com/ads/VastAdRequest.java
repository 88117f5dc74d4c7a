/*
 * Builds the VAST video ad call for a VideoAdLoader: it reuses PostAdRequest's context, API key
 * and app id, targets the vastadcall endpoint under the SDK server URL, and adds cache=0.
 */
package com.ads;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

final class VastAdRequest extends PostAdRequest {
   final VideoAdLoader factory;

   VastAdRequest(VideoAdLoader factory, Context context, String apiKey, String appId) {
      super(context, apiKey, appId);
      this.factory = factory;
   }

   @Override
   public final URL getUrl() throws MalformedURLException {
      return new URL(ApSdk.getServerUrl() + "/Vast/vastadcall.php");
   }

   @Override
   public final void addParams(HashMap<String, String> hashMap) {
      hashMap.put("cache", "0");
   }
}
