/*
 * Builds the full-page ad call: it reuses PostAdRequest's handling of context, API key and app id,
 * targets the fullpage adcall endpoint under the SDK server URL, and adds rich-media banner and
 * fullpage placement parameters.
 */
package com.ads;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

final class FullPageAdRequest extends PostAdRequest {
   final FullPageAdLoader owner;

   FullPageAdRequest(FullPageAdLoader handler, Context context, String apiKey, String appId) {
      super(context, apiKey, appId);
      this.owner = handler;
   }

   @Override
   public final URL getUrl() throws MalformedURLException {
      return new URL(ApSdk.getServerUrl() + "/fullpage/adcall.php");
   }

   @Override
   public final void addParams(HashMap<String, String> hashMap) {
      hashMap.put("banner_type", "rich_media");
      hashMap.put("placement_type", "fullpage");
   }
}
