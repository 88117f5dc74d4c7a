package com.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Custom view for interstitial ad 2
 */
public final class AdContainerView2 extends AdContainerView {

  public AdContainerView2(Context context, InterstitialAd2 model) {
    super(context, model);

    float density = StringCodec.getScale(getContext(), 1);
    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams((int) (model.getWidth() * density), (int) (density * model.getHeight()));
    layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
    setLayoutParams(layout);
  }

  public final void setListener(AdEventListener listener) {
    super.setListener(new AdEventAdapter(this, listener));
  }
}
