/*
 * Builds the floating ad frame. Each construction bumps a stored counter, and every fifth time it
 * advances the icon index. It loads that icon's base64 PNG into a transparent WebView sized to 80%
 * of the frame and starts a repeating attention animation one second later. Touches on the WebView
 * are forwarded to onTouchEvent. That method scales the image up on press, passes moves to the
 * interaction listener, and on release either springs back or, for a quick short tap, plays the
 * exit animation and then fires the tap listener through CloseTask. One main-thread handler
 * carries the pulse loop and is cleared before any exit.
 */
package com.ads;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.Calendar;

/**
 * Floating frame that shows an ad image inside a WebView and reacts to taps and drags.
 */
public final class AdFrameView extends FrameLayout {
    //region Variables
    private static int padding = 10;
    /**
     * Computed once in the constructor from the decoded icon and the frame size.
     */
    private int averageColor;
    /**
     * Must be set, which AdWindowManager.show does, before touches arrive, because ACTION_DOWN and
     * ACTION_UP call it without a null check.
     */
    private TouchListener interactionListener;
    private IconCatalog prefs;
    /**
     * Raw screen coordinates of the latest press, compared on release to tell a tap from a drag.
     */
    private PointF touchDownPoint = new PointF();
    private int frameSize;
    WebViewAnimator controller;
    WebView webView;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Wall-clock milliseconds at the latest press, used for the 250 ms tap limit.
     */
    private long lastTouchTime;
    ActionListener tapListener;
    /**
     * True between a press and its release; PulseTask skips its effect while this is set.
     */
    boolean touching = false;

    //endregion

    //region Constructor
    public AdFrameView(Context context, int size) {
        super(context);

        prefs = new IconCatalog(context);
        frameSize = size;

        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        int tries = prefs.preferences.getInt("trys", 0);
        SharedPreferences.Editor editor = prefs.preferences.edit();
        int nextTries = tries + 1;
        // The stored counter wraps at 5: a stored 4 gives nextTries 5, stores 0 and advances the
        // icon.
        editor.putInt("trys", nextTries % 5).apply();
        int currentImageId = prefs.preferences.getInt("inu", 0);
        // every fifth construction moves on to the next icon
        if (nextTries == 5) {
            SharedPreferences.Editor indexEditor = prefs.preferences.edit();
            // The index cycles through the six icons, so 5 wraps to 0.
            currentImageId = (currentImageId + 1) % 6;
            indexEditor.putInt("inu", currentImageId).apply();
        }
        // Recorded so getCurrentImageId reports the icon actually shown.
        prefs.selectedIndex = currentImageId;

        final RandomChoice creative;

        switch (currentImageId) {
            case 0:
                creative = prefs.iconFirst;
                break;
            case 1:
                creative = prefs.iconSecond;
                break;
            case 2:
                creative = prefs.iconThird;
                break;
            case 3:
                creative = prefs.iconFourth;
                break;
            case 4:
                creative = prefs.iconFifth;
                break;
            case 5:
                creative = prefs.iconSixth;
                break;
            // Falls back to the first icon if the stored index is outside 0..5.
            default:
                creative = prefs.iconFirst;
                break;
        }

        webView = new WebView(context);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setUseWideViewPort(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // onTouchEvent always returns true, so the WebView itself never handles these gestures.
        webView.setOnTouchListener(new TouchForwarder(this));
        webView.setHorizontalScrollBarEnabled(false);
        webView.setPadding(padding, padding, padding, padding);
        // A margin-free page that embeds the icon as a PNG data URI scaled to the full page
        // height.
        final String data = "<body style=\"margin: 0;\"><img src='data:image/png;base64," + creative.label + "'  bgcolor='00000000'  style=\"\n" +
                "    height: 100%;\"/>" +
                "</body>";
        webView.clearCache(true);
        webView.loadData(data, "text/html", "utf-8");
        (new Handler(Looper.getMainLooper())).post(new ReloadTask(this));
        // The image area is 80% of the frame and centred; a size of 200 gives 160 by 160.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(size * 0.8),
                (int)(size * 0.8));
        layoutParams.gravity = Gravity.CENTER;

        webView.setLayoutParams(layoutParams);

        controller = new WebViewAnimator(webView);

        averageColor = AdUtils.computeColor(AdUtils.decodeBitmap(creative.label), size);

        addView(webView);

        // Starts the pulse loop; PulseTask reposts itself every second on this same handler.
        handler.postDelayed(new PulseTask(this, creative), 1000);
    }
    //endregion

    //region Public methods

    @Override
    public final void focusableViewAvailable(View view) {
        super.focusableViewAvailable(view);
    }

    public final int getAverageColor() {
        return averageColor;
    }

    public final int getCurrentImageId() {
        return this.prefs.selectedIndex;
    }

    public final int getFrameHeight() {
        return this.frameSize;
    }

    public final int getFrameWidth() {
        return this.frameSize;
    }

    /**
     * Subtracts the static padding once, so a frame of 200 gives 190.
     */
    public final int getImageHeight() {
        return frameSize - padding;
    }

    public final int getImageWidth() {
        return frameSize - padding;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // getAction is not masked, so multi-pointer actions fall to the default branch and are
        // consumed silently.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                // A release with no recorded press is consumed and ignored.
                if (!touching) {
                    return true;
                }
                if (motionEvent.getPointerId(0) == 0) {
                    touching = false;
                    // When the interaction listener claims the release point, the release is
                    // consumed with no spring-back and no tap.
                    if (interactionListener.containsPoint(new PointF(motionEvent.getRawX(), motionEvent.getRawY()))) {
                        return true;
                    }
                    float dx = Math.abs(touchDownPoint.x - motionEvent.getRawX());
                    float dy = Math.abs(touchDownPoint.y - motionEvent.getRawY());
                    // Counts as a tap only if held under 250 ms and moved at most 15 px on each
                    // axis. For example, a 300 ms hold, or a 20 px horizontal move, just plays the
                    // enter animation.
                    if (Calendar.getInstance().getTimeInMillis() - lastTouchTime >= 250 || dx > 15.0f || dy > 15.0f) {
                        controller.playEnter();
                        return true;
                    }
                    // Stops the pulse loop first so it cannot restart an effect during the exit.
                    handler.removeCallbacksAndMessages(null);
                    clearAnimation();
                    // CloseTask calls tapListener.onAction, so the tap listener must be set
                    // through the ActionListener overload.
                    controller.playExit(new CloseTask(this));
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (motionEvent.getPointerId(0) == 0) {
                    touching = true;
                    lastTouchTime = Calendar.getInstance().getTimeInMillis();
                    touchDownPoint = new PointF(motionEvent.getRawX(), motionEvent.getRawY());
                    interactionListener.onPoint(touchDownPoint);
                    // Cancels any running view animation so the press feedback starts from a clean
                    // state.
                    if (webView.getAnimation() != null) {
                        webView.getAnimation().cancel();
                        webView.clearAnimation();
                    }
                    // Press feedback grows the WebView from 100% to 110% over 200 ms.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(controller.webView, "scaleX", new float[]{1f, 1.1f});
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(controller.webView, "scaleY", new float[]{1f, 1.1f});
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(200);
                    animatorSet.play(scaleX).with(scaleY);
                    animatorSet.start();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Because touching is set first, only the pointer-id test decides whether a move
                // is forwarded.
                touching = true;
                if (motionEvent.getPointerId(0) == 0 && touching) {
                    if (interactionListener != null) {
                        interactionListener.onMotionEvent(motionEvent);
                    }
                    return true;
                }
                // The unhandled cases fall through to the spring-back below, which also clears
                // touching.
                break;
            default:
                return true;
        }
        controller.playEnter();
        touching = false;
        return true;
    }

    public final void setInteractionListener(TouchListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public final void setOnClickListener(OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
    }

    /**
     * A separate overload that stores the tap action for CloseTask and leaves View's click
     * listener untouched.
     */
    public final void setOnClickListener(ActionListener tapListener) {
        this.tapListener = tapListener;
    }

    private void cancelPendingTasks() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops pending handler tasks and hands the runnable to the exit animation.
     */
    public final void dismissWithCallback(Runnable runnable) {
        cancelPendingTasks();
        clearAnimation();
        controller.playExit(runnable);
    }

    //endregion
}
