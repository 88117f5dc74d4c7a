/*
 * Base for form-encoded POST ad requests. buildBody gathers the test flag, screen capabilities,
 * provider parameters and the subclass's own parameters into one map, then encodes it. Headers ask
 * for gzip, and decodeResponse inflates the reply. Subclasses supply only the URL and their extra
 * parameters.
 */
package com.ads;

import android.content.Context;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class PostAdRequest implements HttpRequest {
    public static HashMap<String, String> sharedParams;
    /**
     * Kept across calls, so a second buildBody reuses the map and later puts overwrite earlier
     * keys.
     */
    private HashMap<String, String> params = new HashMap<>();
    private String apiKey;

    private Context context;
    private String appId;

    public PostAdRequest(Context ctx, String apiKey, String appId) {
        this.context = ctx;
        this.apiKey = apiKey;
        this.appId = appId;
    }

    public abstract void addParams(HashMap<String, String> params);

    public final byte[] encodeBody(byte[] body) {
        return body;
    }

    public final String getMethod() {
        return "POST";
    }

    public final byte[] decodeResponse(byte[] response) {
        return GzipUtils.decompress(response);
    }

    @Override
    public final byte[] buildBody() {
        String value;
        if (ApSdk.isTestModeEnabled()) {
            this.params.put("sdk_test", "1");
        }

        org.json.JSONObject screenCapabilities = ScreenHelper.getCapabilities(context);
        value = screenCapabilities.toString();
        this.params.put("supports", value);
        HashMap reqParams;
        try {
            // If the provider fails, the failure is logged and the body is built without those
            // parameters.
            reqParams = RequestParamsProvider.getParams(this.context, this.apiKey, this.appId);
            this.params.putAll(reqParams);
        } catch (Exception e) {
            Logger.getInstance();
        }

        // Subclass parameters go in last and replace any same-named key set above.
        this.addParams(this.params);
        StringBuilder sb = new StringBuilder();

        // HashMap order is unspecified, so pair order varies. For banner_type=rich_media and
        // placement_type=fullpage, the body is those two pairs joined by an ampersand, in either
        // order.
        for (Map.Entry<String, String> entry: this.params.entrySet()) {
            try {
                if (sb.length() != 0) {
                    sb.append('&');
                }

                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append('=');
                sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (Exception e) {
                Logger.getInstance();
            }
        }
        value = sb.toString();
        Logger.getInstance();
        this.params.toString();
        Logger.getInstance();
        // URLEncoder output is ASCII, so the default charset does not change these bytes.
        return value.getBytes();
    }

    public final HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", NetworkUtils.getUserAgent(context));
        headers.put("Charset-Agent", "UTF-8");
        headers.put("connection-Agent", "close");
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }
}
