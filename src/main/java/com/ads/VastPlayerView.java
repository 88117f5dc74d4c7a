/*
 * Subclasses supply playback and progress, and this base builds the shared layout. The constructor
 * sets a black background and, for skippable ads, a disabled skip button 30 dp tall in the
 * bottom-right corner. initControls adds the progress text, placed by the subclass's
 * getProgressTextViewParams, and the mute toggle. showEndCard hides every existing child and then
 * layers the end-card web view and a close button on top.
 */
package com.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Base view of the VAST players: skip button, remaining-time text, mute toggle, the end card and the player callback.
 */
public abstract class VastPlayerView extends RelativeLayout {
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
    final VideoAd ad;

    public VastPlayerView(Context context, VideoAd ad) {
        super(context);
        this.ad = ad;
        density = getResources().getDisplayMetrics().density;
        // 30 dp in pixels; for example, density 2.0 gives 60 px. This is the skip button's height
        // and the side of the toggle and close buttons.
        buttonSize = (int) (30 * density);
        setBackgroundColor(Color.BLACK);
        if (ad.isSkipable()) {
            skipButton = new Button(context);
            // Added both disabled and unclickable, so taps do nothing until both flags are turned
            // on.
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
        // getProgressTextViewParams is called here, so any subclass field it reads must be set
        // before initControls runs.
        progressText.setLayoutParams(getProgressTextViewParams());
        addView(progressText);
        ImageButton toggle = new ImageButton(getContext());
        Drawable unmuted = new ColorDrawable(0x80000000); // placeholder: the SDK's sound-on image is not in the code
        toggle.setBackground(unmuted);
        toggle.setOnClickListener(new ToggleClickListener(this, toggle, unmuted));
        toggle.setLayoutParams(new RelativeLayout.LayoutParams(buttonSize, buttonSize));
        controls = toggle;
        addView(toggle);
    }

    public void hideControls() {
        // progressText is null until initControls runs, so hiding does nothing before then.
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

    // At the video's end: the AdChoices button moves, the player's views go, the end card and a close button come.
    final void showEndCard(int adChoicePosition) {
        // The AdChoices button moves only when the direct parent is an AdContainerBase.
        if (getParent() instanceof AdContainerBase) {
            ((AdContainerBase) getParent()).showAdChoiceButton(adChoicePosition);
        }
        // Runs before the end card and close button are added, so only the views already in the
        // player are hidden.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
        EndcardListener endcard = new EndcardListener(this);
        try {
            webView = new MraidWebView(getContext(), ad.getAdParams(), ad.getEndCard(), new EndcardPageListener(endcard));
            addView(webView);
        } catch (NullPointerException e) {
            // A NullPointerException while building the end-card web view goes to the listener's
            // onError; the close button below is added either way.
            endcard.onError();
        }
        Button close = new Button(getContext());
        close.setText("X");
        if (ad.getCloseIconLocalPath() != null) {
            // Without a local close icon, the button keeps its default background with the X text.
            close.setBackground(Drawable.createFromPath(ad.getCloseIconLocalPath()));
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        params.addRule(ALIGN_PARENT_RIGHT);
        close.setLayoutParams(params);
        close.setOnClickListener(new EndcardCloseClickListener(this));
        addView(close);
    }
}
