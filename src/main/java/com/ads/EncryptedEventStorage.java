/*
 * Sits in front of another EventStorage and stores each request URL as Base64 of
 * CipherUtils.transform under a per-device key, undoing this on read. Method, body, attempts and
 * id pass through unchanged. Because the transform applied twice gives the data back, nextEvent
 * runs the same call on the decoded bytes. Deletion, attempt counts and pending marks go straight
 * to the delegate.
 */
package com.ads;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

// Wraps another storage and keeps the request URLs encrypted with a device-bound key.
public final class EncryptedEventStorage implements EventStorage {
   EventStorage delegate;
   private String key;

   public EncryptedEventStorage(Context context, EventStorage delegate) {
      this.delegate = delegate;
      // The key is the android_id secure setting plus a fixed suffix. A different android_id gives
      // a different key, so URLs saved earlier would no longer decode to their text.
      this.key = Settings.Secure.getString(context.getContentResolver(), "android_id") + "VB76tr^%g";
   }

   @Override
   public final PendingRequest nextEvent() {
      PendingRequest event = this.delegate.nextEvent();
      // A null event from the delegate is returned as null. The decoded bytes become a String in
      // the platform default charset, matching the getBytes() call in saveEvent.
      return event == null?null:new PendingRequest(new String(CipherUtils.transform(Base64.decode(event.url, Base64.DEFAULT), this.key)), event.method, event.body, event.attempts, event.id);
   }

   @Override
   public final void saveEvent(PendingRequest event) {
      String url = Base64.encodeToString(CipherUtils.transform(event.url.getBytes(), this.key), Base64.DEFAULT);
      if(url == null) {
         return;
      }
      this.delegate.saveEvent(new PendingRequest(url, event.method, event.body, event.attempts, event.id));
   }

   @Override
   public final boolean deleteEvent(int eventId) {
      return this.delegate.deleteEvent(eventId);
   }

   @Override
   public final void incrementAttempts(int eventId) {
      this.delegate.incrementAttempts(eventId);
   }

   @Override
   public final void markPending(int eventId) {
      this.delegate.markPending(eventId);
   }
}
