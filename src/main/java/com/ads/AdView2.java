package com.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Base view of the VAST players: skip button, remaining-time text and the player callback.
 */
public abstract class AdView2 extends RelativeLayout {
    float density;
    long duration;
    int buttonSize;
    int videoHeight;
    boolean toggled;
    Button skipButton;
    TextView progressText;
    View controls;
    WebView webView;
    PlayerCallback player;

    public AdView2(Context context, VideoAd ad) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        buttonSize = (int) (30 * density);
        setBackgroundColor(Color.BLACK);
        if (ad.isSkipable()) {
            skipButton = new Button(context);
            skipButton.setEnabled(false);
            skipButton.setClickable(false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, buttonSize);
            params.addRule(ALIGN_PARENT_RIGHT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            skipButton.setLayoutParams(params);
            addView(skipButton);
        }
    }

    public abstract void play();

    public abstract void pause();

    public abstract void updateProgress();

    public abstract int getRemainVideoTime();

    public abstract int getVideoDuration();

    protected abstract RelativeLayout.LayoutParams getProgressTextViewParams();

    final void initControls() {
        progressText = new TextView(getContext());
        progressText.setTextColor(Color.WHITE);
        progressText.setLayoutParams(getProgressTextViewParams());
        controls = progressText;
        addView(progressText);
    }

    public void hideControls() {
        if (progressText != null) {
            progressText.setVisibility(View.GONE);
        }
    }

    public void release() {
        removeAllViews();
    }

    final void setVastBaseEventsListener(PlaybackEventListener listener) {
        this.player = listener;
    }

    final void showAdChoiceButton(int position) {
        if (getParent() instanceof AdContainerBase) {
            ((AdContainerBase) getParent()).showAdChoiceButton(position);
        }
    }
}
