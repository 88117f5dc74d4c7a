/*
 * POST request for a rich media full-page ad. It picks the endpoint by test mode and adds the
 * banner and placement types.
 */
package com.ads;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

final class MraidAdRequest extends PostAdRequest {
   final InterstitialAdLoader host;

   MraidAdRequest(InterstitialAdLoader host, Context context, String apiKey, String appId) {
      super(context, apiKey, appId);
      this.host = host;
   }

   @Override
   public final URL getUrl() throws MalformedURLException {
      return ApSdk.isTestModeEnabled()?new URL(ApSdk.getServerUrl() + "/mraid/adcall.php"):new URL(ApSdk.getServerUrl() + "/mraid/mraidadcall.php");
   }

   @Override
   public final void addParams(HashMap<String, String> params) {
      // Added after the shared parameters in buildBody, so these values win on a key clash.
      params.put("banner_type", "rich_media");
      params.put("placement_type", "fullpage");
   }
}
