/*
 * Declares the script-facing ad operations, from closing and expanding to dialing, SMS, calendar,
 * pictures, maps and app downloads. Subclasses implement every one of them. Each method carries
 * the annotation WebView checks when it decides what a registered object exposes to page script.
 * All arguments arrive as strings or booleans.
 */
package com.ads;

import android.webkit.JavascriptInterface;

public abstract class MraidBridge {
	
	@JavascriptInterface
	abstract String getLocation();

	@JavascriptInterface
	abstract void useCustomClose(boolean enabled);

	@JavascriptInterface
	abstract void open(String url);

	@JavascriptInterface
	abstract void close();

	@JavascriptInterface
	abstract void resize();

	@JavascriptInterface
	abstract void unload();
	
	/**
	 * The two expand overloads share one name, so which one runs depends on the number of
	 * arguments passed.
	 */
	@JavascriptInterface
	protected abstract void expand();
	
	@JavascriptInterface
	protected abstract void expand(String url);
	
	@JavascriptInterface
	protected abstract void playVideo(String url);
	
	@JavascriptInterface
	abstract void setOrientationProperties(String properties);
	
	@JavascriptInterface
	abstract void printJSLog(String message);

	@JavascriptInterface
	abstract void showDialer(String url);
	
	@JavascriptInterface
	abstract void createCalendarEvent(String url);
	
	@JavascriptInterface
	abstract void sendSms(String url, String body);
	
	@JavascriptInterface
	abstract void downloadApp(String url);
	
	@JavascriptInterface
	abstract void storePicture(String url, String str);
	
	@JavascriptInterface
	abstract void showLocation(String lat, String lon);
	
	@JavascriptInterface
	abstract void setExpandProperties(String articleId);
}
