/*
 * Turns load results for an ApSmartWall into listener calls: a loaded creative becomes a
 * PreparedSmartWallAd, an error passes on its message, and cache results are ignored.
 */
package com.ads;

final class SmartWallLoadListener implements AdLoadListener {
   final ApSmartWall smartWall;

   SmartWallLoadListener(ApSmartWall smartWall) {
      this.smartWall = smartWall;
   }

   @Override
   public final void onResult(CacheValue result) {
   }

   @Override
   public final void onAdLoaded(AdCreative ad) {
      PreparedSmartWallAd prepared = new PreparedSmartWallAd(this, ad);
      this.smartWall.listener.onLoaded(prepared);
   }

   @Override
   public final void onError(Exception e) {
      this.smartWall.listener.onFailed(e.getMessage());
   }
}
