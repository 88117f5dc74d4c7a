/*
 * Exposes MRAID commands to the ad's JavaScript as @JavascriptInterface methods bound to an
 * MraidView. Action calls such as open, playVideo or sendSms report a numeric event code through
 * the view's listener, then wrap their arguments in a creative object for dispatchCommand. Some of
 * them call onError instead when a required argument is missing. getLocation answers synchronously
 * with a JSON string built from the device's last known location.
 */
package com.ads;

import android.location.Location;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

 final class MraidJsBridge extends MraidBridge {

   final MraidView adView;

   MraidJsBridge (MraidView mraidView) {
      adView = mraidView;
   }

   @Override
   @JavascriptInterface
   public final void printJSLog (String message) {
      Logger.getInstance();
   }

   @Override
   @JavascriptInterface
   public final void open (String url) {
      // The URL is passed on unchecked, unlike calendar, download and video calls, which reject
      // null or empty input.
      adView.listener.fireEvent(96);
      adView.listener.dispatchCommand(new RawCreative(url));
   }

   @Override
   @JavascriptInterface
   public final void expand () {
      adView.listener.fireEvent(94);
      // The no-argument form forwards an empty string as the URL.
      adView.listener.openExpanded("");
   }

   @Override
   @JavascriptInterface
   public final void expand (String url) {
      adView.listener.fireEvent(94);
      adView.listener.openExpanded(url);
   }

   @Override
   @JavascriptInterface
   public final void close () {
      adView.listener.closeAd();
   }

   @Override
   @JavascriptInterface
   public final void resize () {
      // The listener receives the view's current expand properties before the page hears
      // sizeChange, and event 95 is reported last.
      adView.listener.handleRequest(adView.getExpandProperties());
      MraidView.triggerEvent(adView, "sizeChange");
      adView.listener.fireEvent(95);
   }

   @Override
   @JavascriptInterface
   public final void createCalendarEvent (String event) {
      adView.listener.fireEvent(92);
      // Null or empty event data is not dispatched; onError follows the event 92 that has already
      // been fired.
      if (event != null && !event.isEmpty()) {
         adView.listener.dispatchCommand(new CalendarEventCreative(event));
      } else {
         adView.listener.onError();
      }
   }

   @Override
   @JavascriptInterface
   public final void downloadApp (String url) {
      adView.listener.fireEvent(77);
      if (url != null && !url.isEmpty()) {
         adView.listener.dispatchCommand(new DownloadAppCreative(url));
      } else {
         adView.listener.onError();
      }
   }

   @Override
   @JavascriptInterface
   public final void unload () {
      stopLoad();
   }

   private void stopLoad () {
      Logger.getInstance();
      // The listener closes the ad before the page load is stopped.
      adView.listener.closeAd();
      adView.stopLoading();
   }

   @Override
   @JavascriptInterface
   public final void useCustomClose (boolean useCustomClose) {
      adView.listener.setCloseVisible(useCustomClose);
   }

   @Override
   @JavascriptInterface
   public final void setOrientationProperties (String properties) {
   }

   @Override
   @JavascriptInterface
   public final void setExpandProperties (String properties) {
      // The raw string is stored on the view, and resize later reads it back through
      // getExpandProperties.
      adView.setExpandProperties(properties);
   }

   @Override
   @JavascriptInterface
   public final void playVideo (String url) {
      adView.listener.fireEvent(91);
      if (url != null && !url.isEmpty()) {
         adView.listener.dispatchCommand(new PlayVideoCreative(url));
      } else {
         adView.listener.onError();
      }
   }

   @Override
   @JavascriptInterface
   public final void storePicture (String url, String url2) {
   }

   @Override
   @JavascriptInterface
   public final void sendSms (String to, String text) {
      adView.listener.fireEvent(98);
      // Only null is rejected; empty recipient or text strings are still dispatched.
      if (to != null && text != null) {
         adView.listener.dispatchCommand(new SmsCreative(to, text));
      } else {
         adView.listener.onError();
      }
   }

   @Override
   @JavascriptInterface
   public final void showDialer (String number) {
      adView.listener.fireEvent(97);
      // The number is dispatched without any null or empty check.
      adView.listener.dispatchCommand(new DialCreative(number));
   }

   @Override
   @JavascriptInterface
   public final void showLocation (String latitude, String longitude) {
      // Missing coordinates are dropped silently: no event code is fired and onError is not
      // called.
      if (latitude != null && !latitude.isEmpty() && longitude != null && !longitude
         .isEmpty()) {
         adView.listener.dispatchCommand(new MapCreative(latitude, longitude));
      }
   }

   @Override
   @JavascriptInterface
   public final String getLocation () {
      // Returns the string -1 when no location is known or the JSON cannot be built.
      Location location = DeviceInfo.getLastKnownLocation(adView.getContext());
      if (location != null) {
         JSONObject json = new JSONObject();
         try {
            json.put("lat", location.getLatitude());
            json.put("lon", location.getLongitude());
            json.put("type", location.getProvider());
            json.put("accuracy", location.getAccuracy());
            // The age of the fix in whole seconds: a fix taken 12,500 ms ago gives 12500 / 1000 =
            // 12 by integer division.
            json.put("lastfix",
               (System.currentTimeMillis() - location.getTime()) / 1000);
            json.put("ipservice", "0");
            return json.toString();
         } catch (Exception e) {
            Logger.getInstance();
         }
      }
      return "-1";
   }
}
