/*
 * Turns an activity into a host for a fullscreen, landscape video ad. onCreate either first shows
 * an optional dimmed overlay, whose reveal hands off to a runnable, or goes straight to showAd.
 * onResume posts a launch runnable to the main looper. showAd locks the orientation once and stops
 * while the screen still has to rotate, then builds the ad view a single time; two atomic flags
 * guard both steps.
 */
package com.ads;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FullscreenAdHandler extends MessengerAdListener implements AdLifecycleListener {
    /**
     * Orientation read just before sensor landscape is forced; it stays -1 until showAd records
     * it.
     */
    int originalOrientation = -1;
    /**
     * Set when the ad view is built, so later showAd calls return early and onCreate skips the
     * overlay.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Makes sure the orientation is recorded and changed at most once for each handler.
     */
    private AtomicBoolean orientationLocked = new AtomicBoolean(false);
    private VideoAd config;
    private transient AdOverlay overlay;
    private PositionData overlayData;
    private transient WindowManager windowManager;

    public FullscreenAdHandler(VideoAd config) {
        this.config = config;
    }

    public FullscreenAdHandler(VideoAd config, PositionData overlayData) {
        this.config = config;
        this.overlayData = overlayData;
    }

    final void showAd(Activity activity) {
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE && orientationLocked.compareAndSet(false, true)) {
            originalOrientation = ScreenHelper.getOrientation(activity.getWindowManager());
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            // Go on right away only when already landscape; otherwise stop here after the switch
            if (originalOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && originalOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                return;
            }
        }
        // Only the first call to get this far builds the ad; any later call returns here.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        // The title feature has to be requested before setContentView below, because Android
        // rejects feature requests once content has been added.
        if (!activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE)) {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        activity.getWindow().getDecorView().setBackgroundResource(android.R.color.black);
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0xff000000));
        VideoAdLoader loader = new VideoAdLoader(activity);
        // The config is marked fullscreen before the loader sets up the ad with a close button and
        // a close listener tied to this activity.
        config.setNeedFullscreen(true);
        loader.setUpAd(new CloseButton(activity), config, new ActivityCloseListener(this, activity));
        activity.setContentView(loader.getContainer());
        super.sendEvent(3);
    }

    @Override
    public void close() {
    }

    @Override
    public void onCreate(Activity activity) {
        Logger.getInstance();
        activity.getRequestedOrientation();
        windowManager = activity.getWindowManager();
        // The overlay appears only when overlay data was given, no overlay exists yet and the ad
        // has not been built.
        if (overlayData != null && overlay == null && !initialized.get()) {
            overlay = new AdOverlay(overlayData);
            FrameLayout layout = new FrameLayout(activity);
            // An alpha of 0x88 (about 53 percent) on black dims what lies behind the overlay
            // container.
            layout.setBackgroundColor(Color.parseColor("#88000000"));
            if(overlay != null) {
                // The container is sized to the full screen width and height in pixels.
                layout.addView(overlay.createContainer(activity, new Point(ScreenHelper.getWidthPixels(windowManager), ScreenHelper.getHeightPixels(windowManager)), windowManager));
            }
            activity.setContentView(layout);
            overlay.reveal(null, new ShowFullscreenAdRunnable(this, activity));
        } else {
            showAd(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
        // Passing 0 for both resources turns off the transition animation.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onResume(Activity activity) {
        // The work is posted rather than run inline, so it runs on the main thread after this
        // callback returns.
        new Handler(Looper.getMainLooper()).post(new LaunchRunnable(this, activity));
    }
}
