/*
 * Parses an ad's JSON settings string into fields after turning five HTML entities back into their
 * characters, and fills a default for each key that is absent or JSON null. The constructor does
 * all the work, and a malformed string or a value of the wrong type makes it throw JSONException.
 */
package com.ads;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public final class AdConfig implements Serializable {
    public boolean sdkRedirect;
    public boolean showClose;
    public boolean optOut;
    public int clickTimeout;
    public int contentBarMode;
    public int contentBarHeight;
    public int refreshTime;
    public int creativeTimeout;
    public int iframeMode;
    public int tagContentBar;
    public int tagEndcard;

    private int loadDelayCount;

    public long loadDelay;
    public long closeDelay;

    public String closeIcon;
    public String trackUrl;

    private String adType;
    private String adParams;
    private String videoBackground;
    private int playerHeight;

    public AdConfig(final String json) throws JSONException {
        this.playerHeight = 180;
        this.contentBarHeight = 50;
        this.iframeMode = 0;

        // Entities are decoded before parsing, so escaped text such as {&quot;crt&quot;:30} parses
        // as {"crt":30}.
        final JSONObject config = new JSONObject(json.replaceAll("&amp;", "&").replaceAll("&apos;", "'").replaceAll("&quot;", "\"").replaceAll("&lt;", "<").replaceAll("&gt;", ">"));
        this.adType = config.isNull("adtype") ? null : config.getString("adtype");
        // refreshtime, crt and clkt each fall back to 45 when absent.
        this.refreshTime = config.isNull("refreshtime") ? 45 : config.getInt("refreshtime");
        this.creativeTimeout = config.isNull("crt") ? 45 : config.getInt("crt");
        this.clickTimeout = config.isNull("clkt") ? 45 : config.getInt("clkt");
        // isNull is true for a missing key, so this flag and addClose default to true unless the
        // JSON sets them to false.
        this.sdkRedirect = config.isNull("is_sdk_redirect") || config.getBoolean("is_sdk_redirect");
        this.loadDelay = config.isNull("cld") ? 500 : config.getLong("cld");
        this.loadDelayCount = config.isNull("cldc") ? 0 : config.getInt("cldc");
        // cdd is given in seconds and stored in milliseconds, so "cdd": 3 yields 3000, while an
        // absent key yields 1000.
        this.closeDelay = config.isNull("cdd") ? 1000 : ((long) config.getInt("cdd")) * 1000;
        this.showClose = config.isNull("addClose") || config.getBoolean("addClose");
        this.contentBarMode = config.isNull("contentBar") ? 0 : config.getInt("contentBar");
        this.adParams = config.isNull("adparams") ? null : config.getString("adparams");
        this.closeIcon = config.isNull("cicon") ? null : config.getString("cicon");
        this.videoBackground = config.isNull("videoBg") ? null : config.getString("videoBg");
        this.tagContentBar = config.isNull("istagContentbar") ? 0 : config.getInt("istagContentbar");
        this.tagEndcard = config.isNull("istagEndcard") ? 0 : config.getInt("istagEndcard");
        this.playerHeight = config.isNull("playerHeight") ? 180 : config.getInt("playerHeight");
        this.contentBarHeight = config.isNull("contentBarHeight") ? 50 : config.getInt("contentBarHeight");
        this.iframeMode = config.isNull("enableIframe") ? 0 : config.getInt("enableIframe");
        this.trackUrl = config.isNull("track_url") ? null : config.getString("track_url");

        // Without an optout key the field keeps Java's default of false.
        if (!config.isNull("optout")) {
            this.optOut = config.getBoolean("optout");
        }
    }
}
