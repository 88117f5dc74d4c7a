/*
 * Follows an ad WebView's page load and reports the outcome to the controller's listener. The
 * loaded and redirected flags let onAdLoaded fire at most once, and not at all once an external
 * link has been intercepted. That interception keeps phone, mail, map, stream and store URLs out
 * of the view. A click is reported only if TouchDownListener has marked the view touched.
 */
package com.ads;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.atomic.AtomicBoolean;

final class PageLoadClient extends WebViewClient {
	
	final AdWebView controller;

	AtomicBoolean loaded = new AtomicBoolean(false);
	AtomicBoolean redirected = new AtomicBoolean(false);
	
	PageLoadClient(AdWebView controller) {
		this.controller = controller;
	}
	

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		try {
			// onPageFinished can run more than once for one ad, so these flags block a second load
			// report.
			if (loaded.get() || redirected.get()) return;
			loaded.set(true);
			controller.listener.onAdLoaded();
			
		} catch (Exception e) {
			// An exception from the listener's load callback is turned into a failure report.
			controller.listener.onAdFailed();
		}
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap icon) {
		super.onPageStarted(view, url, icon);

	}
	
	@Override
	public final void onReceivedError(WebView view, int errorCode, 
			String description, String failingUrl) {
		// The error is passed on unconditionally, even if a load was already reported.
		controller.listener.onAdFailed();
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// external schemes and store links are handed to the listener instead of loading in the view
		if (url.startsWith("tel:") || url.startsWith("mailto:")
				|| url.startsWith("map:") || url.startsWith("rtsp:") 
				|| url.startsWith("geo:") || url.startsWith("market://") 
				|| url.startsWith("http://play.google.com/store/")
				|| url.startsWith("https://play.google.com/store/")) {
			redirected.set(true);
			if(controller.touched) {
				controller.listener.onAdClicked(new RawCreative(url));
			}
			// Returning true cancels the load in the view even when no touch occurred, so such a
			// redirect is swallowed silently.
			return true;
		}
		return false;
	}
}
