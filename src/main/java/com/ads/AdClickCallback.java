/*
 * Callback through which the host learns that the floating ad closed or was tapped.
 */
package com.ads;

import android.graphics.PointF;

public interface AdClickCallback {
    void onClosed();
    void onClick(PointF point, int color);
}
