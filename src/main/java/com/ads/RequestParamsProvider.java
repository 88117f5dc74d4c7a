/*
 * Collects one flat map of string request parameters. It holds the given API key and app id, the
 * app identity, device model and OS, hashed and advertising identifiers, locale, carrier and
 * network state, and screen metrics. When they are known, it also holds the last location and the
 * opt-out state. Each call builds a new map.
 */
package com.ads;

import android.content.Context;
import android.location.Location;

import java.util.HashMap;

// The device and targeting params every ad request carries.
public final class RequestParamsProvider {
    /**
     * Apart from the opt-out lookup, any exception from a lookup propagates, and then no map is
     * returned.
     */
    public static HashMap<String, String> getParams(Context context, String apiKey, String appId) throws Exception {
        // Keys are unique, so each put sets one parameter; a null value from a lookup is kept as
        // null.
        HashMap<String, String> params = new HashMap<>();
        params.put("apikey", apiKey);
        params.put("appid", appId);
        params.put("packagename", context.getPackageName());
        params.put("appname", DeviceInfo.getAppName(context));
        params.put("sdkversion", DeviceInfo.getVersionName());
        params.put("model", DeviceInfo.getModel());
        params.put("manufacturer", DeviceInfo.getManufacturer());
        params.put("os", DeviceInfo.getOsLevel());
        params.put("android_id", DeviceInfo.getAndroidIdMd5(context));
        params.put("android_id_sha1", DeviceInfo.getAndroidIdSha1(context));
        params.put("advertising_id", DeviceInfo.getAdvertisingId(context));
        // Booleans are stored as their text, "true" or "false".
        params.put("limit_tracking", String.valueOf(DeviceInfo.fetchLimitAdTracking(context)));
        params.put("device_hash", DeviceInfo.getDeviceHash());
        params.put("language", DeviceInfo.getLanguage());
        params.put("country", DeviceInfo.getCountry(context));
        params.put("zip", DeviceInfo.getPostalCode(context));
        params.put("carrier", DeviceInfo.getSimOperatorName(context));
        params.put("network_operator", DeviceInfo.getNetworkOperatorName(context));
        params.put("wifi", String.valueOf(DeviceInfo.isWifi(context)));
        params.put("mobile_subtype", DeviceInfo.getMobileSubtype(context));
        params.put("fast_network", String.valueOf(DeviceInfo.isFastNetwork(context)));
        params.put("screen_size", DeviceInfo.getScreenSize(context));
        params.put("density", DeviceInfo.getDensity(context));
        params.put("dpi", DeviceInfo.getDensityDpi(context));
        params.put("tablet", String.valueOf(DeviceInfo.isTablet(context)));
        params.put("non_market", DeviceInfo.getInstallNonMarketApps(context));
        Location location = DeviceInfo.getLastKnownLocation(context);
        // With no last known location, lat and lon are left out rather than sent empty.
        if (location != null) {
            params.put("lat", String.valueOf(location.getLatitude()));
            params.put("lon", String.valueOf(location.getLongitude()));
        }
        try {
            // Only NoSuchFieldException is absorbed, and in that case the optout key is simply
            // absent.
            params.put("optout", String.valueOf(DeviceInfo.isAdOptOut(context)));
        } catch (NoSuchFieldException e) {
            // not known until the first response
        }
        return params;
    }
}
