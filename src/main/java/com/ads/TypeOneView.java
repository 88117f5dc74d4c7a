/*
 * Builds the image banner view from an AdTypeOneCreative. The view is a relative layout sized to
 * the creative's width and height in dp and centered horizontally. It holds one centered ImageView
 * that shows the scaled bitmap over the creative's background color.
 */
package com.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class TypeOneView extends RelativeLayout {

    ImageView bannerImage;

    public TypeOneView(Context context, AdTypeOneCreative model) {
        super(context);
        // The layout params are set first because the next line casts them and adds a rule to
        // them.
        setLayoutParams(
                new LayoutParams(
                        AdUtils.dpToPx(getContext(), model.getWidth()),
                        AdUtils.dpToPx(getContext(), model.getHeight())));

        ((LayoutParams)getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);

        bannerImage = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bannerImage.setLayoutParams(params);
        bannerImage.setId(AdUtils.generateViewId());
        bannerImage.setAdjustViewBounds(true);
        addView(bannerImage);
        // Reads getImage directly, so prepare must already have loaded the bitmap.
        bannerImage.setImageBitmap(AdUtils.scaleBitmap(getContext(), model.getImage()));
        bannerImage.setScaleType(ImageView.ScaleType.CENTER);

        setBackgroundColor(model.getBannerBackgroundColor());
    }
}
