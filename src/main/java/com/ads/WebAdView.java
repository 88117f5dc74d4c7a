/*
 * Operations a web-based ad view offers its controller, covering loading, display, URL opening,
 * refresh and teardown.
 */
package com.ads;

import android.view.View;

public interface WebAdView {
    void loadAd();

    void setCloseDelay(int delay);

    void setContentView(View view);

    void openUrl(Creative creative);

    void setAdListener(ExpandProperties metrics);

    void setPlacementType(String placementType);

    void setVisible(boolean visible);

    void onAdShown();

    void destroyAd();

    void refreshAd();
}
