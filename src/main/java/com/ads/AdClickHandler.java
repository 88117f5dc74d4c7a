/*
 * Reacts to clicks and closes on a prepared widget ad. Each callback first clears the shared
 * ApWidget.clickInProgress flag. A close is passed on to the widget listener when one is set. A
 * click logs the current image id, picks a presenter by the ad config's type id, and launches it
 * through ApActivity.start with a Messenger that relays events back here. An AdTypeOneCreative of
 * any other type is instead shown in place, as an overlay and banner added to the current
 * activity's content view.
 */
package com.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Messenger;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

final class AdClickHandler implements AdClickCallback {
	
	final PreparedWidgetAd adHost;
	
	AdClickHandler(PreparedWidgetAd adHost) {
		this.adHost = adHost;
	}

	@Override
	public final void onClosed() {
		ApWidget.clickInProgress.set(false);
		if(adHost.parentAd.widget.listener!=null) {
			adHost.parentAd.widget.listener.onClosed();
		}
	}
	
	@Override
	public final void onClick(PointF point, int color) {
		ApWidget.clickInProgress.set(false);
		Logger.getInstance().logCustomEvent(adHost.parentAd.widget.session.adView.getCurrentImageId()+" iconId clicked");
		// Click coordinates and the sampled color travel with the presenter so the opened ad can
		// start from where the user tapped.
		final PositionData position = new PositionData(point.x, point.y,color);	
		final Context context;
		final MessengerAdListener handler;
		// The messenger is built before the type check, so each of the four ApActivity paths
		// shares one adapter wrapping this handler and the widget listener.
		final Messenger messenger = AdUtils.createMessenger(
				new InterstitialListenerAdapter(this, adHost.parentAd.widget.listener));
		if(adHost.adConfig.getAdTypeId() == ContentAdData.TYPE_ID) {
			context = adHost.parentAd.widget.activityRef.get();
			handler = new AdActivityPresenter((ContentAdData)adHost.adConfig, position);
		} else if(adHost.adConfig.getAdTypeId() == RichMediaCreative.TYPE_ID) {
			context = adHost.parentAd.widget.activityRef.get();
			handler = new ExpandedAdPresenter((RichMediaCreative)adHost.adConfig, position);
		} else if(adHost.adConfig.getAdTypeId() == MraidCreative.TYPE_ID) {
			context = adHost.parentAd.widget.activityRef.get();
			handler = new InterstitialPresenter((MraidCreative)adHost.adConfig, position);
		} else if(adHost.adConfig.getAdTypeId() == VideoAd.TYPE_ID) {
			context = adHost.parentAd.widget.activityRef.get();
			handler = new FullscreenAdHandler((VideoAd) adHost.adConfig, position);
		} else {
			// A config that matches no type id and is not an AdTypeOneCreative opens nothing; the
			// click ends after the flag reset and the log entry.
			if(adHost.adConfig instanceof AdTypeOneCreative)
			{
				 ((AdTypeOneCreative) adHost.adConfig).setNeedAddCloseButton(true);
				AdWindowState windowState = new AdWindowState((AdTypeOneCreative) adHost.adConfig,position);
				windowState.listener = adHost.parentAd.widget.listener;
				Activity act = adHost.parentAd.widget.activityRef.get();
				windowState.windowManager = act.getWindowManager();
				 windowState.overlay = new AdOverlay(windowState.position);
				         
				 windowState.loader = new Banner360AdLoader(act.getApplicationContext(), 0);
				    windowState.loader.reloadEnabled = false;
				    CloseButton container = new CloseButton(act.getApplicationContext());
				    Point adSize = new Point(AdUtils.dpToPx(act.getApplicationContext(),windowState.creative.getWidth()),
				    		AdUtils.dpToPx(act.getApplicationContext(),windowState.creative.getHeight()));
				    FrameLayout viewLayout = new FrameLayout(act);
				    viewLayout.setClickable(false);
				    FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
				    		adSize.x, adSize.y);
				    		// The close-button container is sized to the ad in pixels and pinned
				    		// to the bottom centre of the full-screen frame.
				    		containerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
						    // The overlay spans the full screen width but only the ad's height, so
						    // it sits behind the bottom-aligned container.
						    viewLayout.addView(windowState.overlay.createContainer(act,
						    		new Point(ScreenHelper.getWidthPixels(windowState.windowManager), adSize.y), windowState.windowManager));
						    container.setLayoutParams(containerParams);
						    viewLayout.addView(container);	
						    act.addContentView(viewLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
						    		RelativeLayout.LayoutParams.MATCH_PARENT));
				 
					    // The banner loads into the container while it is still hidden;
					    // WidgetBannerCallback receives the load result with the same window
					    // state.
					    windowState.loader.setUpAd(container, windowState.creative, new WidgetBannerCallback(windowState, container));	
						    container.setVisibility(View.INVISIBLE);
						    windowState.overlay.container.setAlpha(0.5f);
						    // The reveal task is queued on the UI thread, so it runs only after
						    // the half-transparent overlay and hidden container are in the view
						    // tree.
						    windowState.overlay.container.post(new OverlayRevealTask(windowState.overlay, container));
						    if(windowState.listener != null) {
							 	   windowState.listener.onOpened();
							    }
			}
			// Returning here keeps this branch away from ApActivity.start, since context and
			// handler are never assigned on it.
			return;
		}
		ApActivity.start(context, handler, messenger);
	}
	
}
