package com.ads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A base class for any ad response parser
 */
public abstract class JsonAdParser implements CreativeParser {

    /**
     * Adtype key name
     */
    private final static String TYPE_KEY = "adtype";
    /**
     * AdCreative id key name
     */
    private final static String CREATIVE_ID_KEY = "creativeid";
    /**
     * Banner style key name
     */
    private final static String BANNER_TYPE_KEY = "banner_type";

    /**
     * Parse JSON bytes to JSON object
     *
     * @param bytes - JSON formatted bytes
     * @return new JSONObject instance, or null if the bytes are not valid JSON
     */
    public JSONObject parseJson(byte[] bytes) {
        JSONObject response;
        try {
            // Bytes are decoded with the platform default charset, which is UTF-8 on Android.
            response = new JSONObject(new String(bytes));
        } catch (JSONException e) {
            // Invalid JSON yields null instead of an exception, so callers must check for null.
            response = null;
        }
        return response;
    }

    /**
     * Parse common fields from response
     *
     * @param creative AdCreative to populate
     * @param object   ad json response
     */
    public void parseCommonFields(AdCreative creative, JSONObject object) {
        creative.setCreativeId(object.optString(CREATIVE_ID_KEY, ""));
        // If the top-level creativeid is missing or empty, data.creativeid is used instead; a
        // missing data object leaves the id empty.
        if (creative.getCreativeId().isEmpty()) {
            try {
                creative.setCreativeId(object.getJSONObject("data").optString("creativeid"));
            } catch (JSONException ignored) { }
        }
        creative.setType(object.optString(TYPE_KEY, ""));
        // A missing subtype stays null, unlike id and type, which default to "".
        creative.setSubType(object.optString(BANNER_TYPE_KEY, null));
    }

    @Override
    public Object decode(byte[] decrypted) {
        return parseJson(decrypted);
    }
}
