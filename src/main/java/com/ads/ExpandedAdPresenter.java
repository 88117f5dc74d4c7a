/*
 * Builds and runs the activity that shows an expanded rich-media ad. onCreate locks the
 * orientation and sizes the ad from the creative: its own width and height, or the whole screen
 * for full-page creatives. It wraps the ad in a tinted frame and, when position data was supplied,
 * slides it in through an AdOverlay. ExpandedAdCallbacks reads the overlay and content view
 * fields, as onDestroy does, to animate out before finishing.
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

public final class ExpandedAdPresenter extends MessengerAdListener
      implements AdLifecycleListener {

   /**
    * Created only when position data exists; while null, every close path finishes the activity at
    * once.
    */
   transient AdOverlay transitionAnimator;
   transient View contentView;
   private transient WindowManager windowManager;
   private RichMediaCreative adData;
   private PositionData expandProperties;

   public ExpandedAdPresenter (RichMediaCreative adData) {
      this.adData = adData;
   }

   public ExpandedAdPresenter(RichMediaCreative adData, PositionData expandProperties) {
      this.adData = adData;
      this.expandProperties = expandProperties;
   }

   @Override
   public final void onCreate (Activity activity) {
      activity.setRequestedOrientation(ScreenHelper.getOrientation(activity.getWindowManager()));
      this.windowManager = activity.getWindowManager();

      if (expandProperties != null) {
         this.transitionAnimator = new AdOverlay(
                 expandProperties);
      }

      activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
      int height;
      int width;
      RichMediaAdLoader loader;
      // A full-page creative ignores its own dimensions and uses MATCH_PARENT for both axes.
      if (!adData.isFullPage()) {
         height = adData.getHeight();
         width = adData.getWidth();
      } else {
         height = FrameLayout.LayoutParams.MATCH_PARENT;
         width = FrameLayout.LayoutParams.MATCH_PARENT;
      }

      FrameLayout contentView = new FrameLayout(activity);
      contentView.setBackgroundColor(Color.parseColor("#88000000"));
      loader = new RichMediaAdLoader(activity);
      loader.setUpAd(new CloseButton(activity), adData, new ExpandedAdCallbacks(this, activity));

      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
      if (transitionAnimator != null) {
         layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
         // With an overlay the ad sits bottom-centre, and the overlay container spans the screen
         // width and the ad height; for a full-page ad that height is MATCH_PARENT, which is -1.
         contentView.addView(transitionAnimator.createContainer(activity, new Point(ScreenHelper.getWidthPixels(windowManager), height), windowManager));
      } else {
         layoutParams.gravity = Gravity.CENTER;
      }

      View currentView = loader.getContainer();
      currentView.setLayoutParams(layoutParams);

      contentView.addView(currentView);
      activity.setContentView(contentView);
      // Stored so onClosed and onDestroy hide the ad container rather than the outer frame.
      this.contentView = currentView;

      if (transitionAnimator != null) {
         // The ad stays invisible until the overlay's reveal runs on it.
         currentView.setVisibility(View.INVISIBLE);
         transitionAnimator.reveal(currentView, null);
      }
      // Event 3 goes out only after the content view is installed.
      super.sendEvent(3);
   }

   @Override
   public final void onDestroy (Activity activity) {
      // Same pattern as ExpandedAdCallbacks.onClosed: animate out, then finish and send event 1,
      // or do both at once without an overlay.
      if (transitionAnimator != null) {
         transitionAnimator.hide(contentView, new FinishExpandedOnDestroyRunnable(this, activity));
      } else {
         activity.finish();
         super.sendEvent(1);
      }
   }

   @Override
   public final void onPause (Activity activity) {
      // Passing zero for both animations turns off the activity transition on pause.
      activity.overridePendingTransition(0, 0);
   }

    @Override
    public final void onResume(Activity activity) {}

    @Override
    public final void close() {}
}
