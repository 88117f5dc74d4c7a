package com.ads;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Posts a video's lifetime events (impression, duration, remaining time, end card and content bar actions) as JSON
 * to the ad server.
 */
final class LifetimeEventsSender {
    private final URL url;

    LifetimeEventsSender() throws IOException {
        url = new URL(ApSdk.getServerUrl() + "/Vast/lifetimeevents.php");
    }

    final void send(HashMap<String, Object> events) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new JSONObject(events).toString().getBytes("UTF-8"));
        }
        connection.getResponseCode();
        connection.disconnect();
    }
}
