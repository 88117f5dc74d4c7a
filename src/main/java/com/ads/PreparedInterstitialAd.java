/*
 * Shows a loaded interstitial creative by starting ApActivity with a presenter that matches its
 * type, either MRAID or video, plus a Messenger that forwards display events to the interstitial's
 * listener. A creative of any other type shows nothing.
 */
package com.ads;

import android.os.Messenger;

final class PreparedInterstitialAd implements ApPreparedAd {
   final InterstitialLoadListener listener;
   final AdCreative ad;

   PreparedInterstitialAd(InterstitialLoadListener listener, AdCreative ad) {
      this.listener = listener;
      this.ad = ad;
   }

   @Override
   public final void show() {
      // Any preloaded web view held by the interstitial is handed to InterstitialPresenter for
      // reuse before the activity starts.
      if(this.listener.interstitial.ad != null) {
         InterstitialPresenter.setPreloadedWebView(this.listener.interstitial.ad);
         ApInterstitial.releasePreloadedAd(this.listener.interstitial);
      }

      Messenger messenger = AdUtils.createMessenger(new ForwardingAdListener(this.listener.interstitial.listener) {});
      if(this.ad.getAdTypeId() == MraidCreative.TYPE_ID) {
         try {
            ApActivity.start(this.listener.interstitial.context, new InterstitialPresenter((MraidCreative)this.ad), messenger);
         } catch (Throwable e) {
            Logger.getInstance();
            Logger.logException(e);
            // When the launch fails, the handed-over web view is cleared and the listener receives
            // onFailed with the error message.
            InterstitialPresenter.setPreloadedWebView(null);
            this.listener.interstitial.listener.onFailed(e.getMessage());
         }
      } else if(this.ad.getAdTypeId() == VideoAd.TYPE_ID) {
         ApActivity.start(this.listener.interstitial.context, new FullscreenAdHandler((VideoAd)this.ad), messenger);
      }

   }
}
