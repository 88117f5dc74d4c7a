/*
 * Plain holder for one ad window's creative and position, plus a loader, listener, overlay and
 * window manager assigned through public fields.
 */
package com.ads;

import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdWindowState {

    public PositionData position;

    public AdWindowState(AdTypeOneCreative adTypeOneCreative, PositionData position) {
        creative = adTypeOneCreative;
        this.position = position;
    }

    public AdTypeOneCreative creative;
    public ApEventsListener listener;
    public Banner360AdLoader loader;
    public AdOverlay overlay;

    private AtomicBoolean started = new AtomicBoolean(false);

    public WindowManager windowManager;

}
