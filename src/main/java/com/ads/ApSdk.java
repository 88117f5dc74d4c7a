package com.ads;

import android.content.Context;

/**
 * SDK entry point: keys, test mode and the server the SDK talks to.
 */
public final class ApSdk {
    private static String apiKey;
    private static String appId;
    private static boolean testMode;
    // Both can be pointed elsewhere (e.g. at this machine) with setServer or the system properties.
    private static String serverUrl = System.getProperty("ads.server.url", AdUtils.decode("aHR0cHM6Ly9hcGkuYWlycHVzaC5jb20="));
    /**
     * Takes the form host:port and can be overridden with the ads.online.check system property or
     * setServer.
     */
    private static String onlineCheck = System.getProperty("ads.online.check", "8.8.8.8:53");

    /**
     * Must run before any load, because requests read the keys stored here. The keys are not
     * checked.
     */
    public static void init(Context context, String apiKey, String appId) {
        ApSdk.apiKey = apiKey;
        ApSdk.appId = appId;
        ContextHolder.init(context);
        AdDatabaseManager.init(context);
        EventManager.init(context);
        ScreenHelper.initScreen(context);
        StatusBarHelper.initialize(context);
    }

    public static void enableTestMode() {
        testMode = true;
    }

    /** The base URL of the ad server, and the host:port NetworkUtils connects to as its online check. */
    public static void setServer(String serverUrl, String onlineCheck) {
        // Takes effect for URLs built afterwards. Paths such as /inappads/... are appended
        // directly, so serverUrl should not end with a slash.
        ApSdk.serverUrl = serverUrl;
        ApSdk.onlineCheck = onlineCheck;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static String getOnlineCheck() {
        return onlineCheck;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static String getAppId() {
        return appId;
    }

    public static boolean isTestModeEnabled() {
        return testMode;
    }
}
