package com.ads;

import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdWindowState {

    public PositionData position;

    public AdWindowState(AdTypeOneCreative adTypeOneCreative, PositionData position) {
        adView = adTypeOneCreative;
        this.position = position;
    }

    public AdTypeOneCreative adView;
    public ApEventsListener listener;
    public Banner360AdLoader tracking;
    public AdOverlay displayState;

    private AtomicBoolean started = new AtomicBoolean(false);

    public WindowManager windowManager;

}
