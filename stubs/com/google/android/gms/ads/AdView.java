// Stand-in for Google Mobile Ads' AdView (not served here): an empty view, no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize size;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String id) {
    }

    public void setAdSize(AdSize size) {
        this.size = size;
        requestLayout();
    }

    // Takes the banner's size, as the real view does (nothing before a size is set).
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (size == null) setMeasuredDimension(0, 0);
        else setMeasuredDimension(Math.round(size.widthDp * getResources().getDisplayMetrics().density), size.getHeightInPixels(getContext()));
    }

    public void loadAd(AdRequest request) {
    }
}
