/*
 * Turns load results for an ApInterstitial into calls on its listener: a loaded creative is
 * wrapped as a PreparedInterstitialAd, an error passes on its message, and raw cache results are
 * ignored.
 */
package com.ads;

final class InterstitialLoadListener implements AdLoadListener {
   final ApInterstitial interstitial;

   InterstitialLoadListener(ApInterstitial interstitial) {
      this.interstitial = interstitial;
   }

   @Override
   public final void onResult(CacheValue result) {
   }

   @Override
   public final void onAdLoaded(AdCreative ad) {
      PreparedInterstitialAd prepared = new PreparedInterstitialAd(this, ad);
      this.interstitial.listener.onLoaded(prepared);
   }

   @Override
   public final void onError(Exception e) {
      this.interstitial.listener.onFailed(e.getMessage());
   }
}
