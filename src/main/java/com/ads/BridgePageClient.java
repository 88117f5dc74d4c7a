/*
 * Drives an MraidView's page lifecycle and link handling. The first finished page load sets up the
 * MRAID state once. Load errors notify the listener and stop loading. Links with a scheme other
 * than web are acted on only after the view's touched flag is set.
 */
package com.ads;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

 final class BridgePageClient extends WebViewClient {

   final MraidView adView;

   BridgePageClient (MraidView mraidView) {
      adView = mraidView;
   }

   @Override public void onPageFinished (WebView webView, String url) {
      super.onPageFinished(webView, url);
      // compareAndSet lets the ready sequence run once per view even if onPageFinished fires
      // again. The script is injected before the state becomes default and the ready event is
      // triggered.
      if (adView.pending.compareAndSet(false, true)) {
         adView.listener.onAdReady();
         Logger.getInstance();
         MraidView.injectMraidScript(adView);
         adView.setState("default");
         MraidView.triggerEvent(adView, "ready");
         adView.listener.setCloseVisible(true);
         adView.updateViewable();
      }
   }

   @Override public void onPageStarted(WebView webView, String url,
      Bitmap bitmap) {
      Logger.getInstance();
      super.onPageStarted(webView, url, bitmap);
      adView.updateViewable();
   }

   @Override public void onReceivedError(WebView webView, int errorCode,
      String description, String failingUrl) {
      super.onReceivedError(webView, errorCode, description, failingUrl);
      adView.listener.onError();
      adView.stopLoading();
   }

   @Override public boolean shouldOverrideUrlLoading (WebView webview,
      String url) {
      Logger.getInstance();
      // A null URL is consumed without loading anything.
      if (url == null) return true;
      Uri uri = Uri.parse(url);
      String scheme = uri.getScheme();
      // Returning false lets http and https links load inside the WebView as usual.
      if (scheme != null && (scheme.equals("http") || scheme.equals("https")))
         return false;
      // Other schemes are swallowed while the touched flag is false.
      if (!adView.touched.get()) {
         return true;
      }
      String abs = adView.resolveUrl(url);
      // An empty result from resolveUrl sends the raw URL to the listener as a command; otherwise
      // the resolved address is loaded in this view.
      if (abs.isEmpty()) {

         adView.listener.dispatchCommand(new RawCreative(url));
      } else {
         adView.loadUrl(abs);
      }
      return true;
   }
}
