/*
 * Shows a widget ad as a floating icon window. show sets a 4-second close delay, builds a new
 * AdSession on the widget's activity, places the icon at the widget's stored position and shows
 * it. It then registers for configuration changes and activity lifecycle events on the
 * application.
 */
package com.ads;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

final class PreparedWidgetAd implements ApPreparedAd {

  final WidgetLoadListener parentAd;
  final AdCreative adConfig;

  PreparedWidgetAd(WidgetLoadListener parentAd, AdCreative adConfig) {

    this.parentAd = parentAd;
    this.adConfig = adConfig;
  }

  @Override
  public void show() {
    adConfig.setCloseDelay(4000L);
    // The session is stored on the widget first, because the rest of show reads it back from
    // there.
    parentAd.widget.session =
            new AdSession(this.parentAd.widget.activityRef.get().getApplication(),
                    this.parentAd.widget.activityRef.get(), this.parentAd.widget.iconSizeDp,
                    new AdClickHandler(this));
    AdSession session = parentAd.widget.session;
    int x = parentAd.widget.size.x;
    int y = parentAd.widget.size.y;
    AdWindowManager icon = session.windowManagerHolder;
    icon.layoutParams.x = x;
    icon.layoutParams.y = y;
    // position kept as a percentage of the screen size
    icon.heightPercent = icon.layoutParams.y / (ScreenHelper.getHeightPixels(icon.windowManager) / 100);
    icon.widthPercent = icon.layoutParams.x / (ScreenHelper.getWidthPixels(icon.windowManager) / 100);
    AdSession shownSession = parentAd.widget.session;
    shownSession.windowManagerHolder.show(shownSession.adView);
    shownSession.receiver = new OrientationChangeReceiver(shownSession);
    shownSession.application.registerReceiver(shownSession.receiver,
            new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
    Application application = shownSession.application;
    application.registerActivityLifecycleCallbacks(new IconLifecycleCallbacks(shownSession, application));
    Logger.getInstance();
    Logger.logCustomEvent(shownSession.adView.getCurrentImageId() + " iconId showed");
  }

}
