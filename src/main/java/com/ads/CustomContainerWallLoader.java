/*
 * Smart wall loader whose requests are InterstitialRequests built from the SDK's API key and app
 * id. It keeps the owning wall alongside the context it hands to the base loader.
 */
package com.ads;

import android.content.Context;

/**
 * <p/>
 * Loader for fullscreen ads
 */
final class CustomContainerWallLoader extends SmartWallAdLoader {

    final ApCustomContainerSmartWall wall;

    CustomContainerWallLoader(ApCustomContainerSmartWall wall, Context context) {
        super(context);
        this.wall = wall;
    }

    @Override
    public final HttpRequest createRequest() {
        return new InterstitialRequest(this, context, ApSdk.getApiKey(), ApSdk.getAppId());
    }

}
