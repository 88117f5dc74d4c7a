/*
 * Posts widget ad requests to the widget ads path under the SDK server URL. It uses the base
 * request's API key and app id and adds no extra parameters.
 */
package com.ads;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

final class WidgetAdRequest extends PostAdRequest {

    final WidgetAdLoader factory;

    WidgetAdRequest(WidgetAdLoader factory, Context context, String apiKey, String appId) {
        super(context, apiKey, appId);
        this.factory = factory;
    }

    @Override
    public final void addParams(HashMap<String, String> params) {

    }

    @Override
    public final URL getUrl() throws MalformedURLException {
        return new URL(ApSdk.getServerUrl() + "/widget/getwidgetads.php");
    }
}
