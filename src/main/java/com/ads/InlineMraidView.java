/*
 * Inline MRAID container sized to the creative in pixels and centred horizontally. Its listener is
 * wrapped in an AdEventAdapter bound to this view.
 */
package com.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Custom view for the inline MRAID banner, sized to the creative
 */
public final class InlineMraidView extends MraidContainerView {

  public InlineMraidView(Context context, MraidCreative model) {
    super(context, model);

    float density = AdUtils.getScale(getContext(), 1);
    // The creative's size is multiplied by the display scale and truncated to whole pixels. For
    // example, 320x50 at a scale of 2.0 gives 640x100.
    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams((int) (model.getWidth() * density), (int) (density * model.getHeight()));
    layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
    setLayoutParams(layout);
  }

  public final void setListener(AdEventListener listener) {
    super.setListener(new AdEventAdapter(this, listener));
  }
}
