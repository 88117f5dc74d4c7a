/*
 * Maps a 360 banner's ad events to its optional ApEventsListener and schedules a reload after an
 * error.
 */
package com.ads;

import android.os.Handler;
import android.os.Looper;

final class Banner360Callback implements CloseableListener {

    final Ap360Banner banner;

    Banner360Callback(Ap360Banner banner) {
        this.banner = banner;
    }

    @Override
    public final void onClosed() {
        if (banner.listener != null) {
            banner.listener.onClosed();
        }
    }

    @Override
    public final boolean canClose() {
        // Closing is always allowed.
        return true;
    }

    @Override
    public final void onError(Exception e) {
        // Errors are not reported to the listener; instead a reload is posted on the main thread
        // 45000 ms (45 s) later, with this object passed again as the listener.
        new Handler(Looper.getMainLooper()).postDelayed(new Banner360ReloadTask(this, this), 45000);
    }

    @Override
    public final void onClicked() {
        if (banner.listener != null) {
            // A click is also reported as leaving the application.
            banner.listener.onClicked();
            banner.listener.onLeaveApplication();
        }
    }
}
