/*
 * Base MRAID container that fills its parent on a white background and creates its MraidView
 * lazily. loadAd works only once, guarded by an atomic flag, and chooses how to load the creative.
 * A URL ending in .js is wrapped in a small HTML page whose script resolves against the URL's
 * directory. Otherwise a positive tag type loads the inline tag markup, and anything else loads
 * the URL directly. setListener works before or after loadAd, because the view is built with the
 * current listener and later listeners are pushed to it.
 */
package com.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class MraidContainerView extends RelativeLayout {

	public MraidView webView;
	public ImageView closeButton;
	public MraidCreative ad;
	private Context context;
	private AtomicBoolean loadStarted = new AtomicBoolean(false);
	protected AdWebCallbacks listener;

	public MraidContainerView(Context context, MraidCreative ad) { 
	    super(context);
	    this.ad = ad;
	    this.context = context;
	   
	
	    this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	   
	    this.setBackgroundColor(Color.WHITE);
	 }
	
	public final void destroyWebView() {
		if(webView!=null) {
			try {
				webView.stopLoading();
				webView.destroy();
				webView = null;
			} catch (Throwable e) {
				Logger.getInstance();
			}
		}
	}
	public final boolean loadAd(boolean fullScreen) {
		// Second and later calls return false and create no other view. The flag is never reset,
		// not even by destroyWebView.
		if(!loadStarted.compareAndSet(false, true)) {
			return false;
		}
		
		// The web view is built with whatever listener is set at this moment.
		webView = new MraidView(context, ad.getPlacementType(), listener);
		webView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, fullScreen ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT));
		addView(webView);
		if(ad.getUrl() != null && ad.getUrl().endsWith(".js")) {
			String url = ad.getUrl();
			int lastIndexofSlash = url.lastIndexOf("/");
			// For example, "a/b/tag.js" gives the server "a/b/" and the file "tag.js".
			String file = url.substring(lastIndexofSlash + 1);
			String server = url.substring(0,lastIndexofSlash + 1);
			String data = "<html><head><script type=\"text/javascript\" src=\""+TextUtils.htmlEncode(file)+"\"></script></head><body></body></html>";
			//the base url keeps its trailing "/", so the file name resolves in the script's directory
			webView.loadDataWithBaseURL(server, data, "text/html", "utf-8", null);
			return true;
		} 
		if (ad.getTagType() > 0 ) {
			// A missing or empty tag leaves the view blank, yet the method still returns true.
			if (ad.getTag() != null && !ad.getTag().isEmpty()) {
				webView.loadDataWithBaseURL(null, ad.getTag(), "text/html", "UTF-8", null);			       
			}
		}else {
			webView.loadUrl(ad.getUrl());
	    }
		return true;
	}
	
	public boolean getIsAlreadyLoaded(){
		return this.loadStarted.get();
	}

	public void setListener(AdWebCallbacks listener) {
		this.listener = listener;
		if(webView != null)
		{
			webView.setListener(listener);
		}
	}

}
