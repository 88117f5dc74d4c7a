/*
 * Shows a loaded smart-wall creative by choosing a presenter from its type id (content, rich
 * media, MRAID or video). It then starts ApActivity with that presenter, the smart wall's context
 * and a Messenger that forwards events to the smart wall's listener.
 */
package com.ads;

import android.content.Context;
import android.os.Messenger;

final class PreparedSmartWallAd implements ApPreparedAd {
   final SmartWallLoadListener listener;
   final AdCreative ad;

   PreparedSmartWallAd(SmartWallLoadListener listener, AdCreative ad) {
      this.listener = listener;
      this.ad = ad;
   }

   @Override
   public final void show() {
      // The messenger is built first, even for a type that is skipped afterwards.
      Messenger messenger = AdUtils.createMessenger(new SmartWallListenerAdapter(this, this.listener.smartWall.listener));
      Context context;
      MessengerAdListener presentable;
      if(this.ad.getAdTypeId() == ContentAdData.TYPE_ID) {
         context = this.listener.smartWall.context;
         presentable = new AdActivityPresenter((ContentAdData)this.ad);
      } else if(this.ad.getAdTypeId() == RichMediaCreative.TYPE_ID) {
         context = this.listener.smartWall.context;
         presentable = new ExpandedAdPresenter((RichMediaCreative)this.ad);
      } else if(this.ad.getAdTypeId() == MraidCreative.TYPE_ID) {
         context = this.listener.smartWall.context;
         presentable = new InterstitialPresenter((MraidCreative)this.ad);
      } else {
         // An unrecognised type id returns before any activity starts, so show does nothing and
         // the listener is not told.
         if(this.ad.getAdTypeId() != VideoAd.TYPE_ID) {
            return;
         }

         context = this.listener.smartWall.context;
         presentable = new FullscreenAdHandler((VideoAd)this.ad);
      }

      ApActivity.start(context, presentable, messenger);
   }
}
