package com.ads;

final class ListenerAdapter2 extends ForwardingAdListener {
   final OverlayPreparedAd source;

   ListenerAdapter2(OverlayPreparedAd source, ApEventsListener listener) {
      super(listener);
      this.source = source;
   }
}
