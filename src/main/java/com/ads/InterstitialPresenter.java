/*
 * Builds and runs the full-screen MRAID interstitial activity. onCreate locks the orientation and
 * fills the screen with a tinted frame holding the InterstitialAdLoader's container. It can slide
 * the container in through an AdOverlay and then sends event 3. A web view supplied through the
 * static setter is used once instead of a fresh load. InterstitialCallbacks reads the overlay and
 * loader fields to close, fail or click through.
 */
package com.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.Serializable;

/**
 * Manages interstitial 2 ad lifecycle.
 */
public final class InterstitialPresenter extends MessengerAdListener
        implements AdLifecycleListener, Serializable {

  /**
   * Shared by all instances and set through setPreloadedWebView; the next onCreate uses it and
   * then clears it, so each preloaded view serves one presentation.
   */
  private static transient FullscreenMraidView preloadedWebView;
  transient AdOverlay transitionAnimator;
  transient InterstitialAdLoader loader;
  private transient WindowManager windowManager;
  private MraidCreative adData;
  private PositionData expandProperties;

  public InterstitialPresenter(MraidCreative adData) {
    this.adData = adData;
  }

  public InterstitialPresenter(MraidCreative adData, PositionData expandProperties) {
    this.adData = adData;
    this.expandProperties = expandProperties;
  }

  public static void setPreloadedWebView(FullscreenMraidView view) {
    preloadedWebView = view;
  }

  @Override
  public final void close() {
    // Only the loader reference is released; the overlay and creative fields keep their values.
    this.loader = null;
  }

  @Override
  public final void onCreate(Activity activity) {
    activity.setRequestedOrientation(ScreenHelper.getOrientation(activity.getWindowManager()));
    this.windowManager = activity.getWindowManager();

    if (expandProperties != null) {
      this.transitionAnimator = new AdOverlay(
              expandProperties);
    }
    activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    FrameLayout contentView = new FrameLayout(activity);
    contentView.setBackgroundColor(Color.parseColor("#88000000"));
    loader = new InterstitialAdLoader(activity);
    InterstitialCallbacks callbacks = new InterstitialCallbacks(this, activity);
    // Without a preloaded view the loader sets up the ad itself; otherwise the existing view is
    // placed in the loader's container.
    if (preloadedWebView == null) {
      loader.setUpAd(new CloseButton(activity), adData, callbacks);
    } else {
      loader.setUpAdInContainer(new CloseButton(activity), preloadedWebView, adData, callbacks);
      preloadedWebView = null;
    }
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    if (transitionAnimator != null) {
      layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
      // The overlay spans the screen width with height -1, the MATCH_PARENT value, matching the
      // full-screen layout of the ad.
      contentView.addView(transitionAnimator.createContainer(activity, new Point(ScreenHelper.getWidthPixels(windowManager), -1), windowManager));
    } else {
      layoutParams.gravity = Gravity.CENTER;
    }
    View currentView = loader.getContainer();
    currentView.setLayoutParams(layoutParams);

    contentView.addView(currentView);
    activity.setContentView(contentView);

    if (transitionAnimator != null) {
      currentView.setVisibility(View.INVISIBLE);
      transitionAnimator.reveal(currentView, null);
    }

    // Event 3 is sent after the content view is installed and any reveal has started.
    super.sendEvent(3);
  }

  @Override
  public final void onDestroy(Activity activity) { }

  @Override
  public final void onPause(Activity activity) {
    activity.overridePendingTransition(0, 0);
  }

  @Override
  public final void onResume(Activity activity) {}
}
