/*
 * Recognizes MRAID ad responses and builds MraidCreative from them. matches accepts a JSON object
 * with status 200, adtype MFP, MIN or MIT in any case, a non-empty data object and the message
 * "Success". toCreative then casts the object and calls parseAd, which reads top-level timing
 * fields and the display fields inside data. A parse failure yields null rather than a creative.
 */
package com.ads;

import org.json.JSONObject;

public class MraidResponseParser extends JsonAdParser {
	
	static final String TRACK_URL_KEY = "track_url";
	static final String IMPRESSION_KEY = "impurl";
	
	// init some default values
	private final int defaultRefreshTime = 30;
	private final int defaultWidth = 320;
	private final int defaultHeight = 50;

	// fields of json response which is used to extract appropriate values
	private final String statusKey = "status";
	private final String messageKey = "message";
	private final String adTypeKey = "adtype";
	private final String dataKey = "data";
	private final String urlKey = "url";
	private final String fullpageKey = "isFullpage";
	private final String tagKey = "tag";
	private final String optOutKey = "optout";
	private final String isTagKey = "istag";
	private final String refreshTimeKey = "refreshtime";
	private final String impressionUrlKey = "impurl";
	private final String errorKey = "error";
	private final String crtKey = "crt";
	private final String clickRefreshKey = "clkt";
	private final String addCloseKey = "addClose";
	private final String widthKey = "width";
	private final String closeDelayKey = "cdd";
	private final String heightKey = "height";

	/**
	 * Prefers impurl, then track_url, and returns "" when neither is non-empty; for example,
	 * {"track_url":"t"} gives "t".
	 */
	private String pickTrackingUrl(JSONObject ad) {
		if (!ad.optString(IMPRESSION_KEY, "").isEmpty())
			return ad.optString(IMPRESSION_KEY, "");
		if (!ad.optString(TRACK_URL_KEY, "").isEmpty())
			return ad.optString(TRACK_URL_KEY, "");
		if (!ad.optString(IMPRESSION_KEY, "").isEmpty())
			return ad.optString(IMPRESSION_KEY, "");
		return "";
	}

	public AdCreative parseAd(JSONObject jsonobject) {
		MraidCreative setup = new MraidCreative();
		super.parseCommonFields(setup, jsonobject);
		JSONObject json;

		setup.setNeedErrorReporting(jsonobject.optBoolean(errorKey));
		// crt becomes the refresh time and clkt the close refresh time, each 30 when absent. cdd
		// is the close delay in milliseconds, 500 when absent.
		setup.setRefreshTime(jsonobject.optInt(crtKey, defaultRefreshTime));
		setup.setCloseRefreshTime(jsonobject.optInt(clickRefreshKey,
				defaultRefreshTime));
		setup.setCloseDelay(jsonobject.optLong(closeDelayKey, 500));

		try {
			// data is read as text and parsed again; a missing key or an unparseable value throws,
			// and the whole ad is dropped with null.
			json = new JSONObject(jsonobject.getString(dataKey));
            setup.setUrl(json.optString(urlKey));
            setup.setApiUrl(pickTrackingUrl(json));
            // A missing addClose means a close button is wanted.
            setup.setAddClose(json.optBoolean(addCloseKey, true));
            setup.setWidth(json.optInt(widthKey,defaultWidth));
            setup.setHeight(json.optInt(heightKey,defaultHeight));
            setup.setTagType(json.optInt(isTagKey));
            setup.setTag(json.optString(tagKey));
            setup.setContainsoptOut(json.optBoolean(optOutKey));
		    // A missing isFullpage counts as 1, which means full screen; any other number turns
		    // full screen off.
		    int fullpage = json.optInt(fullpageKey,1);
		    setup.setFullScreen(fullpage == 1);
		} catch (Exception e) {
			Logger.getInstance();
			return null;
		}
	
		return setup;
	}

	@Override
	public boolean matches(Object jsonobject) {

		if (!(jsonobject instanceof JSONObject))
			return false;
		JSONObject node = (JSONObject) jsonobject;

		// A missing status reads as 0 and is rejected.
		if (node.optInt(statusKey, 0) != 200)
			return false;
		if (!node.optString(adTypeKey, "").equalsIgnoreCase("MFP")
				&& !node.optString(adTypeKey, "").equalsIgnoreCase("MIN")
				&& !node.optString(adTypeKey, "").equalsIgnoreCase("MIT"))
			return false;

		if (node.optJSONObject(dataKey) == null || node.optJSONObject(dataKey).length() == 0)
			return false;
		if (!node.optString(messageKey, "").equalsIgnoreCase("Success"))
			return false;
		if (node.optJSONObject(dataKey) == null)
			return false;

		return true;
	}

	@Override
	public CacheValue extractValue(Object object) {
		return null;
	}

	@Override
	public AdCreative toCreative(Object jsonobject) {
		return parseAd((JSONObject) jsonobject);
	}
}
