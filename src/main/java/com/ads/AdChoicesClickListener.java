/*
 * Toggles an AdChoicesView between its collapsed icon and an expanded icon-plus-label badge on
 * each tap, reading and changing the view's package-visible fields directly. Expanding reorders
 * the children, applies a cached rounded background and posts a delayed RefreshTask; a tap while
 * expanded calls the callback, then collapses through layoutViews.
 */
package com.ads;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;

final class AdChoicesClickListener implements View.OnClickListener {
	final AdChoicesView adChoices;
	final AdEventCallback callback;

	AdChoicesClickListener(AdChoicesView adChoices, AdEventCallback callback) {
		this.adChoices = adChoices;
		this.callback = callback;
	}

	// The first tap expands the label; a tap on the expanded view reports the event and collapses it.
	@Override
	public final void onClick(View view) {
		if (adChoices.collapsed.get()) {
			adChoices.collapsed.set(false);
			adChoices.icon.setBackgroundColor(Color.TRANSPARENT);
			// RIGHT_TOP puts the label to the right of the icon; an anchor of 0 clears the icon's
			// old RIGHT_OF rule.
			if (adChoices.position == AdChoiceContainer.RIGHT_TOP) {
				adChoices.labelParams.leftMargin = AdUtils.dpToPx(adChoices.getContext(), 3);
				adChoices.labelParams.rightMargin = AdUtils.dpToPx(adChoices.getContext(), 1);
				adChoices.iconParams.leftMargin = AdUtils.dpToPx(adChoices.getContext(), 5);
				adChoices.labelParams.addRule(RelativeLayout.RIGHT_OF, adChoices.icon.getId());
				adChoices.iconParams.addRule(RelativeLayout.RIGHT_OF, 0);
			} else {
				adChoices.labelParams.leftMargin = AdUtils.dpToPx(adChoices.getContext(), 1);
				adChoices.labelParams.rightMargin = AdUtils.dpToPx(adChoices.getContext(), 3);
				adChoices.iconParams.rightMargin = AdUtils.dpToPx(adChoices.getContext(), 3);
				adChoices.labelParams.addRule(RelativeLayout.RIGHT_OF, 0);
				adChoices.iconParams.addRule(RelativeLayout.RIGHT_OF, adChoices.label.getId());
			}

			adChoices.label.setLayoutParams(adChoices.labelParams);
			adChoices.icon.setLayoutParams(adChoices.iconParams);
			adChoices.label.setVisibility(View.VISIBLE);

			// Built once, then cached on the view for later expansions.
			if (adChoices.background == null) {
				GradientDrawable background = new GradientDrawable();
				background.setShape(GradientDrawable.RECTANGLE);
				background.setColor(AdChoicesView.overlayColor);
				float scale = AdUtils.getScale(adChoices.getContext(), 1);
				// Truncated to whole pixels: a scale of 1.33 gives 10.64, cast to 10.
				float radius = ((int) (8 * scale));
				// Corner pairs run top-left, top-right, bottom-right, bottom-left: the default
				// rounds top-right, RIGHT_TOP bottom-left, LEFT_TOP bottom-right.
				float[] radii = new float[]{0, 0, radius, radius, 0, 0, 0, 0};
				if (adChoices.position == AdChoiceContainer.RIGHT_TOP) {
					radii = new float[]{0, 0, 0, 0, 0, 0, radius, radius};
				}
				if (adChoices.position == AdChoiceContainer.LEFT_TOP) {
					radii = new float[]{0, 0, 0, 0, radius, radius, 0, 0};
				}
				if (adChoices.position == AdChoiceContainer.LEFT_BOTTOM) {
					radii = new float[]{0, 0, radius, radius, 0, 0, 0, 0};
				}

				background.setCornerRadii(radii);
				adChoices.background = background;
			}
			adChoices.setBackground(adChoices.background);

			// Runs on the main thread after 8000 ms unless onDetachedFromWindow clears the handler
			// first.
			adChoices.handler.postDelayed(new RefreshTask(adChoices), 8000);
		} else {
			callback.onEvent();
			adChoices.layoutViews();
		}
	}
}
