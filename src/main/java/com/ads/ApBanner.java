package com.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Banner view: put it in a layout, call load(); the ad is shown in it at once, or through ApPreparedAd.show() when
 * an ApEventsListener is set. It refreshes after the ad's refresh time, after a click and after a close.
 */
public class ApBanner extends AdChoiceContainer {
    ApEventsListener listener;
    final AdCreativeFactory dispatcher;
    private TextView closeButton;
    private Runnable closeTimer;

    public ApBanner(Context context) {
        super(context);
        dispatcher = new AdCreativeFactory(context);
    }

    public void setEventsListener(ApEventsListener listener) {
        this.listener = listener;
    }

    public void load() {
        dispatcher.loadAd(new BannerLoadCallback(this));
    }

    /** Removes the ad and stops its timers. */
    @Override
    public void destroy() {
        dispatcher.closeAd();
        removeCloseButtonAndTimer();
        super.destroy();
    }

    void showAd(AdCreative creative) {
        dispatcher.closeAd();
        if (dispatcher.setUpAd(this, creative, new BannerCallbacks(this)) && listener != null) {
            listener.onOpened();
        }
    }

    @Override
    public void addCloseButton(int position, CompletionCallback callback) {
        removeCloseButtonAndTimer();
        closeButton = new TextView(getContext());
        closeButton.setText("\u2715");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setBackgroundColor(Color.parseColor("#AA000000"));
        closeButton.setGravity(Gravity.CENTER);
        int size = StringCodec.dpToPx(getContext(), 20);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(position >= RIGHT_TOP ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_LEFT);
        params.addRule(position % 2 == 1 ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_TOP);
        closeButton.setOnClickListener(v -> callback.onClosed());
        super.addView(closeButton, params);
    }

    /** Calls back after the given seconds (banners show no countdown). */
    @Override
    public void addTimer(int position, int seconds, DismissCallback2 callback) {
        removeCloseButtonAndTimer();
        closeTimer = callback::onDismissed;
        postDelayed(closeTimer, seconds * 1000L);
    }

    @Override
    public void removeCloseButtonAndTimer() {
        removeCallbacks(closeTimer);
        removeView(closeButton);
        closeButton = null;
        closeTimer = null;
    }

    @Override
    public boolean isCloseButtonAdded() {
        return closeButton != null && closeButton.getParent() == this;
    }
}
