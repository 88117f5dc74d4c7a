/*
 * Keeps the prepared overlay ad beside the listener that ForwardingAdListener forwards to.
 */
package com.ads;

final class OverlayListenerAdapter extends ForwardingAdListener {
   final OverlayPreparedAd source;

   OverlayListenerAdapter(OverlayPreparedAd source, ApEventsListener listener) {
      super(listener);
      this.source = source;
   }
}
