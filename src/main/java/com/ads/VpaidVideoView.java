/*
 * Plays a VPAID ad by placing a VpaidWebView, which runs the ad's script, inside the base player
 * layout; play, pause and updateProgress do nothing here. Remaining time and duration are longs
 * cast to int for the base API. Listeners should be set through setVastEventsListener, which fills
 * both this class's field and the base class's player field.
 */
package com.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public final class VpaidVideoView extends VastPlayerView {
    PlaybackEventListener eventsListener;
    long remainingTime;
    private VpaidWebView vpaidWebView;

    public VpaidVideoView(Context context, VideoAd ad) {
        super(context, ad);
        this.vpaidWebView = new VpaidWebView(getContext(), ad, new CompanionEventsListener(this, ad));
        addView(vpaidWebView);
    }

    @Override
    public final void play() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void release() {
        // Overrides the base release, so child views stay attached; only the web view is stopped
        // and destroyed.
        this.vpaidWebView.stopLoading();
        this.vpaidWebView.destroy();
    }

    @Override
    public final void updateProgress() {
    }

    @Override
    protected final RelativeLayout.LayoutParams getProgressTextViewParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.rightMargin = AdUtils.dpToPx(getContext(), 77);
        params.topMargin = ((int) (3.0F * density));
        return params;
    }

    @Override
    public final int getRemainVideoTime() {
        return (int) remainingTime;
    }

    @Override
    public final int getVideoDuration() {
        return (int) duration;
    }

    public final void setVastEventsListener(PlaybackEventListener listener) {
        this.eventsListener = listener;
        super.setVastBaseEventsListener(listener);
    }
}
