package com.ads;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * Request of the standard in-app banner (ApBanner); the server answers with an image, text or tag banner.
 */
final class BannerAdRequest extends PostAdRequest {

    BannerAdRequest(BannerAdLoader loader, Context context, String apiKey, String appId) {
        super(context, apiKey, appId);
    }

    @Override
    public final URL getUrl() throws MalformedURLException {
        // Test mode switches to the test endpoint on the same server; the choice is made each time
        // the URL is built.
        if (ApSdk.isTestModeEnabled()) {
            return new URL(ApSdk.getServerUrl() + "/inappads/testinappadcall.php");
        }
        return new URL(ApSdk.getServerUrl() + "/inappads/inappadcall.php");
    }

    @Override
    public final void addParams(HashMap<String, String> params) {
        // Asks for the image banner type, whereas 360 requests send "360" and a placement id.
        params.put("banner_type", "image");
    }

}
