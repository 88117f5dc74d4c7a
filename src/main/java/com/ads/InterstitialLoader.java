package com.ads;

import android.content.Context;

/**
 * <p/>
 * Loader for fullscreen ads
 */
final class InterstitialLoader extends MultiTypeAdFactory {

    final ApCustomContainerSmartWall wall;

    InterstitialLoader(ApCustomContainerSmartWall wall, Context context) {
        super(context);
        this.wall = wall;
    }

    @Override
    public final AdRequest2 createRequest() {
        return new InterstitialRequest(this, context, ApSdk.getApiKey(), ApSdk.getAppId());
    }

}
