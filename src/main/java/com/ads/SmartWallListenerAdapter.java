/*
 * Forwards ad events to an ApEventsListener through ForwardingAdListener and keeps the
 * PreparedSmartWallAd it was created for.
 */
package com.ads;

final class SmartWallListenerAdapter extends ForwardingAdListener {
   final PreparedSmartWallAd owner;

   SmartWallListenerAdapter(PreparedSmartWallAd owner, ApEventsListener listener) {
      super(listener);
      this.owner = owner;
   }
}
