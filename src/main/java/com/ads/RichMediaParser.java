/*
 * Builds a RichMediaCreative from a response that matches accepts: status 200, adtype RM in any
 * case, and a data object with non-empty content. parse reads the common fields, the cdd close
 * delay and the fields of the data object.
 */
package com.ads;

import org.json.JSONObject;

/**
 * Parser for rich-media responses (adtype RM): the HTML in data.content, its size, dialog or full-page placement,
 * close button, api_url with %event% and the close delay cdd in milliseconds.
 */
public class RichMediaParser extends JsonAdParser {

    public AdCreative<?> parse(JSONObject json) {
        RichMediaCreative creative = new RichMediaCreative();
        super.parseCommonFields(creative, json);
        // parse expects data to be present, as matches requires, and does not check it again here.
        JSONObject data = json.optJSONObject("data");
        // A missing cdd gives a close delay of 0 ms.
        creative.setCloseDelay(json.optLong("cdd", 0));
        creative.setContent(data.optString("content"));
        creative.setApiUrl(data.optString("api_url"));
        creative.setWidth(data.optInt("width"));
        creative.setHeight(data.optInt("height"));
        // Only the value 1 turns on dialog or full page; 0, 2 or a missing key leave them off.
        creative.setDialog(data.optInt("isdialog") == 1);
        creative.setFullPage(data.optInt("isFullpage") == 1);
        creative.setNeedAddClose(data.optBoolean("addClose", true));
        return creative;
    }

    @Override
    public boolean matches(Object response) {
        if (!(response instanceof JSONObject)) {
            return false;
        }
        JSONObject object = (JSONObject) response;
        JSONObject data = object.optJSONObject("data");
        return object.optInt("status", 0) == 200 && object.optString("adtype", "").equalsIgnoreCase("RM")
                && data != null && !data.optString("content", "").isEmpty();
    }

    @Override
    public CacheValue extractValue(Object decoded) {
        return null;
    }

    @Override
    public AdCreative<?> toCreative(Object decoded) {
        return parse((JSONObject) decoded);
    }
}
