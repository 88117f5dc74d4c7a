/*
 * Recognises and parses text banner responses. matches() accepts a JSONObject only if the base
 * validity check passes, adtype is BAU in any case, banner_type is exactly "text", data.url is
 * non-empty and data.istag is 0 or less. toCreative then builds a TextBannerData, filling the base
 * fields through populate and the text fields from the data object.
 */
package com.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class TextBannerParser extends AdTypeOneParser implements CreativeParser {

    @Override
    public AdCreative parse(JSONObject object) {
        TextBannerData data = new TextBannerData();
        populate(data, object);
        // Callers must have passed matches() first, because a missing data object makes jsonData
        // null here.
        JSONObject jsonData = object.optJSONObject("data");
        data.setTitle(jsonData.optString("title"));
        // The color defaults to white when absent, and a missing title becomes an empty string
        // through optString.
        data.setTextColor(jsonData.optString("text_color", "#FFFFFF"));
        data.setText(jsonData.optString("text", ""));
        return data;
    }

    @Override
    public JSONObject parseJson(byte[] bytes) {
        JSONObject response;
        try {
            // The bytes are turned into text with the platform's default charset.
            response = new JSONObject(new String(bytes));
        } catch (JSONException e) {
            Logger.getInstance();
            response = null;
        }
        return response;
    }

    @Override
    public boolean matches(Object json) {
        if (!(json instanceof JSONObject)) {
            return false;
        }
        JSONObject object = (JSONObject) json;

        try {
            if (isValidResponse(object)) {
                String type = object.optString("adtype", "");
                // Example: "bau" passes this check, but a banner_type of "Text" fails the next
                // one, which is case-sensitive.
                if (!type.equalsIgnoreCase("BAU")) {
                    return false;
                }
                String banner = object.optString("banner_type", "");
                if (!banner.equals("text")) {
                    return false;
                }
                // If data is missing, the next line throws, and the catch below turns that into
                // false.
                JSONObject jsonData = object.optJSONObject("data");
                String url = jsonData.optString("url", "");
                if (url.isEmpty()) {
                    return false;
                }

                // istag of 1 is rejected; if istag is absent or 0 the response is accepted.
                int isTag = jsonData.optInt("istag", 0);
                return isTag <= 0;
            }
        } catch (Exception ex) {
            Logger.getInstance();
            ex.getMessage();
        }
        return false;
    }

    @Override
    public Object decode(byte[] decrypted) {
        return parseJson(decrypted);
    }

    @Override
    public AdCreative toCreative(Object object) {
        return parse((JSONObject) object);
    }
}
