/*
 * Ad request for full-page rich media. It posts to the interstitial endpoint under the SDK server
 * URL and adds fixed banner and placement type parameters.
 */
package com.ads;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * <p/>
 * Request for fullscreen rich media ads
 */
final class InterstitialRequest extends PostAdRequest {
    final CustomContainerWallLoader loader;

    InterstitialRequest(CustomContainerWallLoader loader, Context context, String apiKey, String appId) {
        super(context, apiKey, appId);
        this.loader = loader;
    }

    @Override
    public final URL getUrl() throws MalformedURLException {
        return new URL(ApSdk.getServerUrl() + "/lp/getinterstitialads.php");
    }

    @Override
    public final void addParams(HashMap<String, String> params) {
        // put overwrites any values already in the map under these two keys.
        params.put("banner_type", "rich_media");
        params.put("placement_type", "fullpage");
    }

}
