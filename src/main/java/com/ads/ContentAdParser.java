package com.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentAdParser extends AdTypeOneParser implements CreativeParser {
    @Override
    public AdCreative<?> parse(JSONObject jSONObject) {
        TypeFourCreative createTypeFour = new TypeFourCreative();
        populate(createTypeFour, jSONObject);
        JSONObject optJSONObject = jSONObject.optJSONObject("data");
        createTypeFour.setTag(optJSONObject.optString("tag"));
        createTypeFour.setTagType(optJSONObject.optInt("istag"));
        return createTypeFour;
    }

    @Override
    public JSONObject parseJson(byte[] bArr) {
        try {
            return new JSONObject(new String(bArr));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean matches(Object obj) {
        if (!(obj instanceof JSONObject)) {
            return false;
        }
        JSONObject jSONObject = (JSONObject) obj;
        try {
            if (isValidResponse(jSONObject)) {
                if (jSONObject.optString("adtype", "").equalsIgnoreCase("BAU") || jSONObject.optString("adtype", "").equalsIgnoreCase("ABU")) {
                    if (jSONObject.optString("banner_type", "").equals("image") || jSONObject.optString("banner_type", "").equals("medium_rectangle") || jSONObject.optString("banner_type", "").equals("text") || jSONObject.optString("banner_type", "").equals("ABS") || jSONObject.optString("banner_type", "").equals("ABL")) {
                        JSONObject optJSONObject = jSONObject.optJSONObject("data");
                        if (jSONObject.optString("adtype", "").equalsIgnoreCase("ABU") && !optJSONObject.optString("url", "").isEmpty()) {
                            return true;
                        }
                        if (optJSONObject.isNull("istag") || optJSONObject.optString("tag", "").isEmpty()) {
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
            return false;
        }
    }

    @Override
    public Object decode(byte[] bArr) {
        return parseJson(bArr);
    }

    @Override
    public AdCreative toCreative(Object obj) {
        return parse((JSONObject) obj);
    }
}
