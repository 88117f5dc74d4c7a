/*
 * Builds the full-screen ad activity's layout when the activity is created. It fixes the
 * orientation, has a FullPageAdLoader set up the ad with a close button and an AdActivityCallback,
 * and places the loader's view inside a translucent dark FrameLayout inset by a margin on each
 * side. When a PositionData config is given, an AdOverlay adds its own container, and the ad is
 * aligned to the bottom and starts invisible until the overlay reveals it. The ad view and overlay
 * kept here are later used by AdActivityCallback to hide the ad before finishing.
 */
package com.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public final class AdActivityPresenter extends MessengerAdListener {
    private ContentAdData adData;
    /**
     * Marked transient, so this view, the window manager and the overlay are skipped if the
     * presenter is serialized; all three are assigned in onCreate.
     */
    transient View adView;
    private transient WindowManager windowManager;
    private PositionData config;
    transient AdOverlay overlayRenderer;

    @Override
    public final void close() {
    }

    public AdActivityPresenter(ContentAdData adData) {
        this.adData = adData;
    }

    /**
     * With a config, onCreate creates an AdOverlay; without one, the ad is simply centred.
     */
    public AdActivityPresenter(ContentAdData adData, PositionData config) {
        this.adData = adData;
        this.config = config;
    }

    @Override
    public final void onCreate(Activity activity) {
        activity.setRequestedOrientation(ScreenHelper.getOrientation(activity.getWindowManager()));
        this.windowManager = activity.getWindowManager();
        if (this.config != null) {
            this.overlayRenderer = new AdOverlay(this.config);
        }
        FullPageAdLoader loader = new FullPageAdLoader(activity);
        CloseButton closeButton = new CloseButton(activity);
        AdActivityCallback callback = new AdActivityCallback(this, activity);
        loader.setUpAd(closeButton, this.adData, callback);
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setBackgroundColor(Color.parseColor("#AA000000"));
        // The margin comes off both sides, so on a 1080 by 1920 pixel screen where 20dp is 60
        // pixels, the ad box is 960 by 1800.
        int margin = AdUtils.dpToPx(activity, 20);
        int height = ScreenHelper.getHeightPixels(this.windowManager);
        int adHeight = (height - (margin * 2));
        int width = (ScreenHelper.getWidthPixels(this.windowManager) - (margin * 2));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, adHeight);
        if (this.overlayRenderer != null) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // The overlay container is added before the ad view, so the ad draws above it; the
            // container gets the full screen width and the ad's height.
            frameLayout.addView(this.overlayRenderer.createContainer(activity, new Point(ScreenHelper.getWidthPixels(this.windowManager), adHeight), this.windowManager));
        } else {
            layoutParams.gravity = Gravity.CENTER;
        }
        View view = loader.getContainer();
        view.setLayoutParams(layoutParams);
        frameLayout.addView(view);
        activity.setContentView(frameLayout);
        this.adView = view;
        if (this.overlayRenderer != null) {
            // Hidden first so that the overlay's reveal call decides when the ad becomes visible.
            this.adView.setVisibility(View.INVISIBLE);
            this.overlayRenderer.reveal(this.adView, null);
        }

        // Event code 3 is sent only after the content view is in place.
        super.sendEvent(3);
    }

    @Override
    public final void onResume(Activity activity) {
    }

    @Override
    public final void onDestroy(Activity activity) {
    }

    @Override
    public final void onPause(Activity activity) {
        // Passing zero for both animations turns off the transition animation when the activity
        // pauses.
        activity.overridePendingTransition(0, 0);
    }
}
