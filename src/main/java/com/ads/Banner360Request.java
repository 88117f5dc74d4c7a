/*
 * Ad request for a 360 banner placement: it picks the test or live endpoint on the configured
 * server and adds the banner type and the loader's placement id to the posted parameters.
 */
package com.ads;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

final class Banner360Request extends PostAdRequest {

    final Banner360AdLoader loader;

    Banner360Request(Banner360AdLoader loader, Context context, String apiKey, String appId) {
        super(context, apiKey, appId);
        this.loader = loader;
    }

    @Override
    public final URL getUrl() throws MalformedURLException {
        // Test mode is read on every call, so enabling it changes the URL of the next request.
        if (ApSdk.isTestModeEnabled()) {
            return new URL(ApSdk.getServerUrl() + "/inappads/testinappadcall.php");
        }
        return new URL(ApSdk.getServerUrl() + "/inappads/inappadcall.php");
    }

    @Override
    public final void addParams(HashMap<String, String> params) {
        params.put("banner_type", "360");
        // Concatenating with an empty string turns the int id into text, e.g. 7 becomes "7".
        params.put("placement_id", "" + loader.slotId);
    }

}
