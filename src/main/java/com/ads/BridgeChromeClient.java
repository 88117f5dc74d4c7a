/*
 * Handles WebView browser-side callbacks for an MraidView. Console messages are all consumed, and
 * an error mentioning an undefined mraid object makes the view refresh its viewable state.
 * JavaScript alert, confirm and prompt dialogs are cancelled without showing any UI, and
 * custom-view show and hide requests go to the view's listener.
 */
package com.ads;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

 final class BridgeChromeClient extends WebChromeClient {

   final MraidView adView;

   BridgeChromeClient (MraidView webview) {
      adView = webview;
   }

   @Override public boolean onConsoleMessage (ConsoleMessage consoleMessage) {
      switch (consoleMessage.messageLevel()) {

         case ERROR:
            // Empty error messages are consumed with no further action; every branch returns true,
            // so no console message is passed on.
            if (consoleMessage.message().isEmpty()) {
               return true;
            }
            // A script error naming mraid as undefined makes the view re-run updateViewable
            // instead of falling through to the logger.
            if (consoleMessage.message().contains("mraid is not defined")) {
               adView.updateViewable();
               return true;
            }
            Logger.getInstance();
            break;

         default:
            Logger.getInstance();
            break;
      }
      return true;
   }

   @Override public boolean onJsAlert (WebView webView, String url, String message,
      JsResult jsResult) {
      // Cancelling and returning true means no native dialog appears and the page sees the alert
      // as dismissed; confirm and prompt below work the same way.
      jsResult.cancel();
      return true;
   }

   @Override public boolean onJsConfirm (WebView webView, String url, String message,
      JsResult jsResult) {
      jsResult.cancel();
      return true;
   }

   @Override
   public boolean onJsPrompt (WebView webView, String url, String msg, String defVal,
      JsPromptResult prompt) {
      prompt.cancel();
      return true;
   }

   @Override public void onShowCustomView(View customView,
      CustomViewCallback customViewCallback) {
      // The supplied callback is not kept, so only the view reaches the listener and hiding
      // depends on onHideCustomView.
      adView.listener.showCustomView(customView);
   }

   @Override public void onHideCustomView() {
      adView.listener.hideCustomView();
   }
}
