/*
 * Recognises and parses JSON responses for full-page content ads. matches accepts a response only
 * with status 200, adtype FP, message Success and a non-empty url. toCreative then casts the
 * response to JSONObject and builds a ContentAdData from it. A JSONException while parsing yields
 * null instead of a creative.
 */
package com.ads;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FpAdParser extends JsonAdParser {
    private static final String MESSAGE_KEY = "message";
    private static final String STATUS_KEY = "status";
    private static final String ADTYPE_KEY = "adtype";
    private static final String URL_KEY = "url";
    private static final String IMPURL_KEY = "impurl";
    private static final String IMP_BEACON_KEY = "imp_beacon";
    private static final String OPTOUT_KEY = "optout";
    /**
     * A null array gives an empty array; if any element cannot be read as a string, the whole
     * result is null.
     */
    private static final String[] parseStringArray(JSONArray array) {
        if (array == null) {
            return new String[0];
        } else {
            try {
                String[] strings = new String[array.length()];

                for (int i = 0; i < array.length(); ++i) {
                    strings[i] = array.getString(i);
                }

                return strings;
            } catch (JSONException e) {
                Logger.getInstance();
                return null;
            }
        }

    }

    public AdCreative<?> parse(JSONObject json) {
        ContentAdData creative = new ContentAdData();
        // The base parser fills the shared fields before the content-specific ones are set.
        super.parseCommonFields(creative, json);

        try {
            // getString throws when url is missing, so parse returns null. The other keys are
            // optional: a missing impurl gives an empty string and a missing optout gives false.
            creative.setContentUrl(json.getString(URL_KEY));
            creative.setApImpressionEvent(json.optString(IMPURL_KEY));
            creative.setThirdPartyImpressionEvents(parseStringArray(json.optJSONArray(IMP_BEACON_KEY)));
            creative.setContainsOptOut(json.optBoolean(OPTOUT_KEY));

            return creative;
        } catch (JSONException e) {
            Logger.getInstance();
            return null;
        }
    }

    @Override
    public boolean matches(Object response) {
        if (!(response instanceof JSONObject)) {
            return false;
        } else {
            JSONObject object = (JSONObject) response;
            // A missing status counts as 0 and fails. adtype and message are compared ignoring
            // case, so "fp" with "SUCCESS" still matches.
            if (object.optInt(STATUS_KEY, 0) != 200) {
                return false;
            } else if (!object.optString(ADTYPE_KEY, "").equalsIgnoreCase("FP")) {
                return false;
            } else if (!object.optString(MESSAGE_KEY, "").equalsIgnoreCase("Success")) {
                return false;
            } else {
                return !object.optString(URL_KEY, "").isEmpty();
            }
        }
    }

    @Override
    public CacheValue extractValue(Object decoded) {
        return null;
    }

    @Override
    public AdCreative<?> toCreative(Object decoded) {
        // The cast relies on matches having accepted this object first; anything other than a
        // JSONObject throws ClassCastException.
        return parse((JSONObject) decoded);
    }
}
