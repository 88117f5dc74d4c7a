/*
 * Turns a JSON ad response into a TypeFourCreative. decode parses the bytes, matches decides
 * whether the response is a tag or URL banner, and toCreative builds the creative. Shared fields
 * come from the base class's populate; tag and istag come from the response's data object.
 */
package com.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeFourParser extends AdTypeOneParser implements CreativeParser {
    @Override
    public AdCreative<?> parse(JSONObject json) {
        TypeFourCreative creative = new TypeFourCreative();
        populate(creative, json);
        JSONObject data = json.optJSONObject("data");
        creative.setTag(data.optString("tag"));
        // istag becomes the tag type; optInt gives 0 when it is absent, and TypeFourView then
        // loads the creative's URL instead of the tag.
        creative.setTagType(data.optInt("istag"));
        return creative;
    }

    @Override
    public JSONObject parseJson(byte[] bytes) {
        try {
            // new String(bytes) uses the platform default charset; a JSONException gives null,
            // which matches then rejects because null is no JSONObject.
            return new JSONObject(new String(bytes));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean matches(Object obj) {
        if (!(obj instanceof JSONObject)) {
            return false;
        }
        JSONObject json = (JSONObject) obj;
        try {
            if (isValidResponse(json)) {
                if (json.optString("adtype", "").equalsIgnoreCase("BAU") || json.optString("adtype", "").equalsIgnoreCase("ABU")) {
                    if (json.optString("banner_type", "").equals("image") || json.optString("banner_type", "").equals("medium_rectangle") || json.optString("banner_type", "").equals("text") || json.optString("banner_type", "").equals("ABS") || json.optString("banner_type", "").equals("ABL")) {
                        JSONObject data = json.optJSONObject("data");
                        // An ABU response with a non-empty url matches without any tag; for
                        // example adtype "abu" in any case, banner_type "text" and a url pass
                        // here.
                        if (json.optString("adtype", "").equalsIgnoreCase("ABU") && !data.optString("url", "").isEmpty()) {
                            return true;
                        }
                        // Otherwise a tag is needed: a null or missing istag, or an empty tag,
                        // rejects the response.
                        if (data.isNull("istag") || data.optString("tag", "").isEmpty()) {
                            return false;
                        }
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            Logger.getInstance();
            e.getMessage();
            // Any exception thrown during the checks, such as one from a missing data object, ends
            // here in false.
            return false;
        }
    }

    @Override
    public Object decode(byte[] bytes) {
        return parseJson(bytes);
    }

    @Override
    public AdCreative toCreative(Object obj) {
        return parse((JSONObject) obj);
    }
}
