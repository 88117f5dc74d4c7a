/*
 * Builds the POST request for a full-page rich media overlay ad, sending it to the overlay
 * endpoint of the configured server and tagging it with its banner and placement type.
 */
package com.ads;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

final class OverlayAdRequest extends PostAdRequest {
    final RichMediaAdLoader parent;

    OverlayAdRequest(RichMediaAdLoader parent, Context context, String apiKey, String appId) {
        super(context, apiKey, appId);
        this.parent = parent;
    }

    @Override
    public final URL getUrl() throws MalformedURLException {
        // The path is appended to the server URL the SDK returns at call time.
        return new URL(ApSdk.getServerUrl() + "/overlayads/overlayadcall.php");
    }

    @Override
    public final void addParams(HashMap<String, String> extraParams) {
        extraParams.put("banner_type", "rich_media");
        extraParams.put("placement_type", "fullpage");
    }
}
