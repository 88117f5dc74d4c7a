/*
 * Serializable data holder for an MRAID ad, filled by MraidResponseParser and read by
 * MraidInterstitialController. It reports type id 6, needs no preparation, and exposes its opt-out
 * flag through containsOptOut. The close delay is stored in milliseconds, and the controller turns
 * it into whole seconds for its timer.
 */
package com.ads;

import android.content.Context;

import java.io.Serializable;

public class MraidCreative extends AdCreative implements Serializable {

	/**
	 * Fixed, so instances serialized with this class still deserialize after compatible changes.
	 */
	private static final long serialVersionUID = -8977152907545727714L;

	public static final int TYPE_ID = 6;

	@Override
	public int getAdTypeId() {
		return TYPE_ID;
	}

	/**
	 * No parser class is supplied here, so callers get null.
	 */
	@Override
	public Class<? extends MraidResponseParser> getParser() {
		return null;
	}
	
	/**
	 * There is nothing to fetch or build before display, so preparation always succeeds.
	 */
	@Override
	public boolean prepare(Context context) {
		return true;
	}

	@Override
	public boolean containsOptOut() {
		return isContainsoptOut();
	}

	/**
	 * Defaults to "interstitial", and MraidInterstitialController sets the same value again in
	 * isReady.
	 */
	private String placementType = "interstitial";
	private String url;
	private String apiUrl;
	private boolean isFullScreen;
	/**
	 * False unless the parser sets it, and the parser's own default for addClose is true.
	 */
	private boolean addClose = false;
	private String tag;
	private boolean needErrorReporting;
	private int tagType;
	/**
	 * Refresh times are 0 until set: the parser fills refreshTime from crt and closeRefreshTime
	 * from clkt, using 30 for either when it is absent.
	 */
	private long refreshTime;
	private long clickRefreshTime;
	private long closeRefreshTime;
	private int width;
	private int height;
	/**
	 * Close delay in milliseconds; the default 500 becomes a 0-second timer once the controller
	 * divides by 1000.
	 */
	private long addCloseDelay = 500;
	private boolean containsoptOut = false;
	
	public MraidCreative() {}
	
	
	
	public boolean isAddClose() {
		return addClose;
	}

	public void setAddClose(boolean addClose) {
		this.addClose = addClose;
	}


	@Override
	public void setCloseDelay(long addCloseDelay) {
		this.addCloseDelay = addCloseDelay;
	}
	@Override
	public long getCloseDelay() {
		return addCloseDelay;
	}
	
	public boolean isNeedErrorReporting() {
		return needErrorReporting;
	}

	public long getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(long refreshTime) {
		this.refreshTime = refreshTime;
	}
	
	public long getClickRefreshTime() {
		return clickRefreshTime;
	}

	public void setClickRefreshTime(long clickRefreshTime) {
		this.clickRefreshTime = clickRefreshTime;
	}
	
	public long getCloseRefreshTime() {
		return closeRefreshTime;
	}

	public void setCloseRefreshTime(long closeRefreshTime) {
		this.closeRefreshTime = closeRefreshTime;
	}
	
	public int getTagType() {
		return tagType;
	}

	public void setTagType(int tagType) {
		this.tagType = tagType;
	}

	public void setNeedErrorReporting(boolean needErrorReporing) {
		this.needErrorReporting = needErrorReporing;
	}
	
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isFullScreen() {
		return isFullScreen;
	}

	public void setFullScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}



	public boolean isContainsoptOut() {
		return containsoptOut;
	}



	public void setContainsoptOut(boolean containsoptOut) {
		this.containsoptOut = containsoptOut;
	}



	public String getPlacementType() {
		return placementType;
	}



	public void setPlacementType(String placementType) {
		this.placementType = placementType;
	}
	
	
}
