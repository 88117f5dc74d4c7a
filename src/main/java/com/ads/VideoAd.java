/*
 * Holds one parsed video ad: VastParser fills its metadata, events and companion markup through
 * the setters, and playback code reads them back. It also carries runtime state. lifetimeEvents
 * collects values sent during playback, and prepare downloads media before display, recording the
 * local video path and the close icon path on success. prepare downloads the video only when the
 * media mode is 0, then the close icon, and stops at the first failed download. The class is
 * Serializable, so its fields make up its stored state.
 */
package com.ads;

import android.content.Context;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

public class VideoAd extends AdCreative implements Serializable {

	public static final int TYPE_ID = 2;

	@Override
	public long getCloseDelay() {
		if (this.getAdParams() != null) {
			return this.getAdParams().closeDelay;
		}
		return 0;
	}

	/**
	 * Kept fixed so serialized instances stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = -6188492069572490227L;
	private HashMap<String, Set<String>> trackingEventMap;
	/**
	 * Created up front so addLifeTimeEvent works without setup; a repeated key replaces the
	 * earlier value.
	 */
	private HashMap<String, Object> lifetimeEvents = new HashMap<String, Object>();
	private String tpImpressionsEvent;
	private String description;
	private String title;
	private long duration;
	private long skipableOffset;
	private String videoWebUrl;
	/**
	 * Null until downloadVideo succeeds, and set back to null by a failed download.
	 */
	private String videoLocalUri;
	private String videoClickThrough;
	private long noActionRefreshTime;
	private boolean isSkipable;
	private boolean isVpaidCreative = false;
	private String vpaidParams;
	private boolean needFullscreen = false;
	private String errorApEvent;

	private MediaInfo videoParams;
	private AdMarkup contentBar;
	private AdMarkup endCard;

	private long clickRefreshTime;
	private AdConfig adParams;
	private AdEvents events;

	public AdConfig getAdParams() {
		return adParams;
	}
    public String getErrorApEvent() { return errorApEvent; }
	public String getTpImpressionsEvent() { return tpImpressionsEvent; }
	public long getNoActionRefreshTime() {
		return noActionRefreshTime;
	}
	public long getClickRefreshTime() {
		return clickRefreshTime;
	}
	private String closeIconLocalPath;
	private long closeRefreshTime;
	public String getCloseIconLocalPath() { return closeIconLocalPath; }
	public long getCloseRefreshTime() { return closeRefreshTime; }
	public String getVpaidParams() { return vpaidParams; }

	public void setVideoParams(MediaInfo mediaInfo) {
		this.videoParams = mediaInfo;
	}
	public void setVideoWebUrl(String videoWebUrl) {
		this.videoWebUrl = videoWebUrl;
	}
	public void setContentBar(AdMarkup contentBar) {
		this.contentBar = contentBar;
	}
	public void setAdParams(AdConfig adParams) {
		this.adParams = adParams;
	}
	public void setEvents(AdEvents events) {
		this.events = events;
	}
    protected void setErrorApEvent(String apEvent) {
        this.errorApEvent = apEvent;
    }
	public boolean isVpaidCreative() {
		return isVpaidCreative;
	}

	@Override
	public boolean prepare(Context c) {
		if (this.getVideoParams().mode == 0) {
			boolean result = downloadVideo(c);
			if (result) {
				return downloadIcon(c);
			}
			return result;
		}
		return downloadIcon(c);
	}

	/**
	 * Returns true when no close icon URL is configured; adParams must be non-null.
	 */
	private boolean downloadIcon(Context c) {
		boolean result = true;

		if (this.getAdParams().closeIcon != null && !this.getAdParams().closeIcon.isEmpty()) {
			// The icon always goes to the same file under the app's files directory. That file is
			// deleted first so an earlier icon is not kept, and closeIconLocalPath is set only on
			// success.
			String iconlocalpath = c.getFilesDir() + "/cic";
			File ciffile = new File(iconlocalpath);
			ciffile.delete();
			FileDownloader fd = new FileDownloader();
			result = fd.downloadTo(this.getAdParams().closeIcon, iconlocalpath);
			if (result) {
				this.closeIconLocalPath = iconlocalpath;
			}
		}
		return result;
	}

	public boolean downloadVideo(Context c) {
		String videoLocalPath;
		String videoRemoteUrl = this.getVideoWebUrl();
		ApvFileCache.ensureDirectory(c);
		// Ten random characters plus .mp4 are appended directly to ApvFileCache.cacheDir after
		// ensureDirectory has run, so repeated downloads use new file names.
		videoLocalPath = ApvFileCache.cacheDir + RandomStrings.randomString(10) + ".mp4";
		FileDownloader fd = new FileDownloader();
		boolean result = fd.downloadTo(videoRemoteUrl, videoLocalPath);
		if (!result) {
			videoLocalPath = null;
		}
		// Each call overwrites the path, and PlaybackCallbacks.onVideoEnd deletes the file it
		// names.
		videoLocalUri = videoLocalPath;
		return result;
	}

    @Override
    public boolean containsOptOut() {
        AdConfig adParams = this.adParams;
        if (adParams != null) {
            return adParams.optOut;
        }
        return false;
    }

	public AdMarkup getContentBar() {
		return contentBar;
	}

	@Override
	public Class<? extends VastParser> getParser() {
		return null;
	}

	public AdMarkup getEndCard() {
		return endCard;
	}

	public boolean isSkipable() {
		return isSkipable;
	}

	public long getSkipableOffset() {
		return skipableOffset;
	}

	public AdEvents getEvents() {
		return events;
	}

	/**
	 * Null until setTrackingEventMap is called.
	 */
	public HashMap<String, Set<String>> getTrackingEventMap() {
		return trackingEventMap;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public long getDuration() {
		return duration;
	}

	public String getVideoWebUrl() {
		return videoWebUrl;
	}

	public MediaInfo getVideoParams() {
		return videoParams;
	}

	public void addLifeTimeEvent(String name, Object value) {
		lifetimeEvents.put(name, value);
	}
	public HashMap<String, Object> getLifetimeEvents() {
		return lifetimeEvents;
	}

	public boolean isNeedFullscreen() {
		return needFullscreen;
	}

	public String getVideoClickThrough() {
		return videoClickThrough;
	}

	public void setNeedFullscreen(boolean needFullscreen) {
		this.needFullscreen = needFullscreen;
	}

	/**
	 * Null when no video was downloaded, which includes every media mode other than 0.
	 */
	public String getDownloadedVideoLocalUri() {
		return videoLocalUri;
	}

	private String advertiserName;

	@Override
	public int getAdTypeId() {
		return TYPE_ID;
	}

	public String getAdvertiserName() {
		return advertiserName;
	}

	protected void setTrackingEventMap(HashMap<String, Set<String>> trackingEventMap) {
		this.trackingEventMap = trackingEventMap;
	}

	protected void setTpImpressionsEvent(String tpImpressionsEvent) {
		this.tpImpressionsEvent = tpImpressionsEvent;
	}

	public void setNoActionRefreshTime(long noActionRefreshTime) {
		this.noActionRefreshTime = noActionRefreshTime;
	}

	protected void setVpaidCreative(boolean vpaidCreative) {
		isVpaidCreative = vpaidCreative;
	}

	protected void setVpaidParams(String vpaidParams) {
		this.vpaidParams = vpaidParams;
	}

	protected void setSkipable(boolean skipable) {
		isSkipable = skipable;
	}

	protected void setSkipableOffset(long skipableOffset) {
		this.skipableOffset = skipableOffset;
	}

	protected void setTitle(String title) {
		this.title = title;
	}

	protected void setDescription(String description) {
		this.description = description;
	}

	protected void setDuration(long duration) {
		this.duration = duration;
	}

	protected void setVideoClickThrough(String videoClickThrough) {
		this.videoClickThrough = videoClickThrough;
	}

	protected void setAdvertiserName(String advertiserName) {
		this.advertiserName = advertiserName;
	}

	protected void setEndCard(AdMarkup endCard) {
		this.endCard = endCard;
	}

}
