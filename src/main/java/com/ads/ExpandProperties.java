/*
 * Holds MRAID expand properties sized to the whole screen. The constructor reads the display's
 * pixel size and converts it to dp. toJson reports that dp width and height together with
 * useCustomClose, and always sets isModal to true.
 */
package com.ads;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExpandProperties {
	
    public int screenWidth;
    public int screenHeight;
    int dipWidth;
    int dipHeight;

    int offsetX = 0;
	int offsetY = 0;	
	
	boolean enabled = true;
	
	boolean useCustomClose = false;
	
	ArrayList<Integer> ids;
	
	public ExpandProperties(Context context) {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		try {
			// If the conversion throws, the dp fields stay 0 and toJson reports a zero size, while
			// the pixel fields stay set.
			dipWidth = AdUtils.toDp(context, screenWidth);
			dipHeight = AdUtils.toDp(context, screenHeight);
		} catch (Exception e) {
			Logger.getInstance();
		}
	}
	
	final String toJson() {
		JSONObject holder = new JSONObject();
		try {
			holder.put("height", dipHeight);
			holder.put("width", dipWidth);
			holder.put("useCustomClose", useCustomClose);
			holder.put("isModal", true);
		} catch (JSONException e) {
			Logger.getInstance();
		}
		return holder.toString();
	}

}
