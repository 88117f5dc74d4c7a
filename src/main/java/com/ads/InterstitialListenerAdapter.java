/*
 * Forwards ad events to an ApEventsListener through ForwardingAdListener and keeps a reference to
 * the AdClickHandler.
 */
package com.ads;

final class InterstitialListenerAdapter extends ForwardingAdListener {
   final AdClickHandler ad;

   InterstitialListenerAdapter(AdClickHandler ad, ApEventsListener listener) {
      super(listener);
      this.ad = ad;
   }
}
