/*
 * Builds a text banner view from TextBannerData. An optional square image sits on the left, and an
 * optional column to its right holds a one-line title and a one-line text, all over the model's
 * background color. Sizes are given in dp and converted to pixels. The view starts disabled.
 */
package com.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class TypeThreeView extends RelativeLayout {

    /**
     * Stays null when the model has no image.
     */
    ImageView bannerImage = null;
    /**
     * Only stored here; no code in this class calls it.
     */
    private Runnable closeListener;

    public TypeThreeView(Context context, TextBannerData model) {
        super(context);

        // Converts dp to pixels: at a scale of 2, a 320×50 banner becomes 640×100 px.
        float densityScale = AdUtils.getScale(getContext(), 1);
        setLayoutParams(new ViewGroup.LayoutParams(
                (int)(model.getWidth() * densityScale),
                (int)(model.getHeight() * densityScale)));

        setBackgroundColor(model.getBannerBackgroundColor());

        if(model.getImage() != null) {
            bannerImage = new ImageView(getContext());
            bannerImage.setId(AdUtils.generateViewId());
            // A 5 dp margin around a 50 dp square, so the image takes 60 dp of the left side.
            final int margin = (int) (5.0f * densityScale);
            final int imageSize = (int) (50.0f * densityScale);
            bannerImage.setAdjustViewBounds(true);
            Bitmap bitmap = AdUtils.scaleBitmap(getContext(), model.getImage());
            bannerImage.setImageBitmap(bitmap);
            LayoutParams params = new LayoutParams(imageSize, imageSize);
            params.setMargins(margin, margin, margin, margin);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            bannerImage.setLayoutParams(params);
            addView(bannerImage);
        }

        // The label column is added only when a title or a text exists.
        if(model.getTitle() != null || model.getText() != null) {
            LinearLayout labelsLayout = new LinearLayout(getContext());
            labelsLayout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            labelsLayout.setLayoutParams(params);

            if (bannerImage != null) {
                // The params object was already passed to labelsLayout, so adding the rule here
                // still takes effect. The column goes right of the image through the image's
                // generated id.
                params.addRule(RelativeLayout.RIGHT_OF, bannerImage.getId());
            }

            if(model.getTitle() != null) {
                TextView labelTextView = new TextView(getContext());
                labelTextView.setId(AdUtils.generateViewId());
                labelTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                labelTextView.setLayoutParams(labelParams);
                // Color.parseColor throws IllegalArgumentException when the string can't be
                // parsed, which aborts the constructor.
                labelTextView.setTextColor(Color.parseColor(model.getTextColor()));
                labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
                labelTextView.setMaxLines(1);
                labelTextView.setText(model.getTitle());
                labelsLayout.addView(labelTextView);
            }

            if(model.getText() != null) {
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                // The text line sits 5 dp below the title and 5 dp in from the right edge.
                int margin = AdUtils.dpToPx(getContext(), 5);
                textParams.setMargins(0, margin, margin, 0);
                textView.setLayoutParams(textParams);
                textView.setTextColor(Color.parseColor(model.getTextColor()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                textView.setMaxLines(1);
                textView.setText(model.getText());
                labelsLayout.addView(textView);
            }

            addView(labelsLayout);
        }
        // A disabled view does not fire its click listener until setEnabled(true) is called.
        setEnabled(false);
    }

    public final void setOnCloseListener(Runnable listener) {
        closeListener = listener;
    }
}
