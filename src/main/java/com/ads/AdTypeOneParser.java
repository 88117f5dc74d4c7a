/*
 * Turns a JSON ad response into an AdTypeOneCreative. matches decides whether this parser accepts
 * a response, after isValidResponse checks status, message and the data object. parse then builds
 * a creative, and populate copies fields from the top-level object and its nested data object,
 * with defaults for missing keys. When a tracking URL exists, populate builds the first-party
 * event URLs by putting an event id, chosen by banner sub type, in place of %event%.
 */
package com.ads;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdTypeOneParser extends JsonAdParser {

    /**
     * Casts without checking, so input that is not a JSONObject throws ClassCastException. matches
     * returns false for that case.
     */
    @Override
    public AdCreative toCreative(Object data) {
        return parse((JSONObject) data);
    }

    @Override
    public CacheValue extractValue(Object data) {
        return null;
    }

    /**
     * Replaces every occurrence of %event%. A URL without the placeholder comes back unchanged, so
     * all events then share the same URL.
     */
    private static String replaceEvent(String url, String eventId) {
        if(url.contains("%event%")) {
            return url.replace("%event%", eventId);
        }
        return url;
    }
    /**
     * Returns an empty array when the key is missing, is not an array, or an element can't be
     * read, so callers never get null.
     */
    private static String[] parseStringArray(String key, JSONObject json) {
        try {
            JSONArray jsonArray = json.getJSONArray(key);
            String[] stringArray = new String[jsonArray.length()];

            for (int i=0; i<jsonArray.length(); ++i) {
                stringArray[i] = jsonArray.getString(i);
            }

            return stringArray;
        } catch (JSONException e) {
            return new String[0];
        }
    }

    /**
     * Takes the first non-empty value of api_url, track_url and impurl, in that order, or an empty
     * string when none is set.
     */
    private String parseApiUrl(JSONObject data) {
        if(!data.optString("api_url", "").isEmpty()) {
            return data.optString("api_url", "");
        } else if(!data.optString("track_url", "").isEmpty()) {
            return data.optString("track_url", "");
        } else if(!data.optString("impurl", "").isEmpty()) {
            return data.optString("impurl", "");
        }
        return "";
    }

    /**
     * The ABS and ABL sub types use the full screen width in dp. Other types use data.width, which
     * defaults to 320 when missing.
     */
    private int parseWidth(JSONObject json) {

        String type = json.optString("banner_type", "");

        if(type.equals("ABS") || type.equals("ABL")) {
            return ScreenHelper.getWidthDp();
        } else {
            JSONObject data = json.optJSONObject("data");
            return data.optInt("width", 320);
        }
    }

    public AdCreative parse(JSONObject data) {
        AdTypeOneCreative creative = new AdTypeOneCreative();
        populate(creative, data);
        return creative;
    }

    /**
     * parseCommonFields runs first, then the top-level keys, then the keys of data. The sub type
     * must be set before the event-id block reads getSubType. Example: banner_type ABL with
     * api_url "…e=%event%" gives click id 29, impression id 37 and close id 72, and no error
     * event.
     */
    public void populate(AdTypeOneCreative target, JSONObject data) {

        super.parseCommonFields(target, data);

        target.setType(data.optString("adtype", ""));
        target.setSubType(data.optString("banner_type", ""));
        target.setRefreshTime(data.optInt("refreshtime", 30));
        target.setClickRefreshTime(data.optInt("clkt", 45));
        target.setCloseRefreshTime(data.optInt("crt", 45));
        target.setClosableDelay(data.optLong("cdd", 500));
        target.setNeedAddCloseButton(data.optBoolean("addClose", true));

        // If data is absent, adObj is null and the next line throws. isValidResponse rejects such
        // responses first.
        JSONObject adObj = data.optJSONObject("data");

        target.setUrl(adObj.optString("url", ""));
        // Any non-zero cldc turns on the alert; a missing key leaves it off.
        target.setNeedAlertBeforeAction(adObj.optInt("cldc", 0) != 0);
        target.setAdImageUrl(adObj.optString("adimage", ""));
        target.setBannerBackgroundColor(adObj.optString("banner_bg", "#000000"));
        target.setWidth(parseWidth(data));
        target.setHeight(adObj.optInt("height", 50));
        target.setApiUrl(parseApiUrl(adObj));
        target.setClickableDelayMills(adObj.optLong("cld", 500));
        target.setContainsOptOut(adObj.optBoolean("optout", false));

        if(!target.getApiUrl().isEmpty()) {

            // Event ids put into the tracking URL depend on the banner sub type
            int closeEventId = 0;
            int apiClickEventId = 13;
            int apiImpressionEventId = 14;
            int apiErrorEventId = 89;

            if(target.getSubType().equals("ABL")) {
                apiClickEventId = 29;
                apiImpressionEventId = 37;
                apiErrorEventId = 0;
                closeEventId = 72;
            }
            if(target.getSubType().equals("ABS")) {
                apiClickEventId = 26;
                apiImpressionEventId = 35;
                apiErrorEventId = 0;
                closeEventId = 66;
            }

            target.setApClickEvent(replaceEvent(target.getApiUrl(), String.valueOf(apiClickEventId)));
            target.setApImpressionEvent(replaceEvent(target.getApiUrl(), String.valueOf(apiImpressionEventId)));

            // Only the default sub type keeps a positive error id, and only ABL and ABS set a
            // positive close id, so each creative gets at most one of these two events.
            if(apiErrorEventId > 0) {
                target.setApErrorEvent(replaceEvent(target.getApiUrl(), "89"));
            }
            if(closeEventId > 0) {
                target.setApCloseEvent(replaceEvent(target.getApiUrl(), String.valueOf(closeEventId)));
            }
        }

        target.setTpImpressionEvents(parseStringArray("imp_beacon", adObj));
        target.setTpClickEvents(parseStringArray("click_beacon", adObj));
    }

    @Override
    public boolean matches(Object adResponse) {

        if (!(adResponse instanceof JSONObject)) {
            return false;
        }

        JSONObject response = (JSONObject) adResponse;

        try {
            if (this.isValidResponse(response))
            {
                if (!response.optString("adtype", "").equalsIgnoreCase("BAU")) {
                    return false;
                }

                if (!response.optString("banner_type", "").equals("image") &&
                        !response.optString("banner_type", "").equals("medium_rectangle")) {
                    return false;
                }

                JSONObject data = response.optJSONObject("data");

                if(data.optString("adimage", "").isEmpty()) {
                    return false;
                }

                return data.optInt("istag", 0) <= 0;
            }

            return false;

        } catch (Exception e) {
            Logger.getInstance();
            Logger.logException(e);
            e.getMessage();
        }

        return false;
    }

    /**
     * Requires status 200, a non-empty data object and the message "Success" in any case. By the
     * last line data is known to be non-null, so that line returns true.
     */
    public boolean isValidResponse(JSONObject response) {

        if(response.optInt("status", 0) != 200) {
            return false;
        }

        JSONObject data = response.optJSONObject("data");
        if (data == null || data.length() == 0) {
            return false;
        }

        if (!response.optString("message", "").equalsIgnoreCase("Success")) {
            return false;
        }

        return response.optJSONObject("data") != null;
    }
}
