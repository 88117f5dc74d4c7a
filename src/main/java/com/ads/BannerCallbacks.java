/*
 * Forwards close and click callbacks from an ApBanner to the banner's listener, if one is set.
 * After an error it schedules a delayed DispatchTask, and it always lets the banner close.
 */
package com.ads;

import android.os.Handler;
import android.os.Looper;

final class BannerCallbacks implements CloseableListener {
    final ApBanner banner;

    BannerCallbacks(ApBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void onClosed() {
        if (banner.listener != null) {
            banner.listener.onClosed();
        }
    }

    @Override
    public final void onError(Exception e) {
        // The 45000 ms delay is posted to the main looper, so the task runs on the UI thread. The
        // exception is not used.
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(this, this), 45000L);
    }

    @Override
    public final void onClicked() {
        // A click reports both onClicked and onLeaveApplication, in that order.
        if (banner.listener != null) {
            banner.listener.onClicked();
            banner.listener.onLeaveApplication();
        }
    }

    @Override
    public final boolean canClose() {
        return true;
    }
}
