/*
 * Delivers one queued PendingRequest over HTTP using its url, method and optional body, and
 * reports whether the server answered 200. The caller supplies the User-Agent. Any other status
 * returns false, while network errors propagate as IOException.
 */
package com.ads;

import android.net.TrafficStats;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class HttpSender implements EventSender {
   @Override
   public final boolean send(PendingRequest request, String userAgent) throws IOException {
      // Tags this thread's socket traffic with the thread's hash code so TrafficStats can
      // attribute it.
      TrafficStats.setThreadStatsTag(Thread.currentThread().hashCode());
      URL url = new URL(request.url);
      URLConnection conn = url.openConnection();

      boolean success = false;
      try {
         conn.setRequestProperty("Accept-Charset", "UTF-8");
         conn.setRequestProperty("connection", "close");
         conn.addRequestProperty("User-Agent", userAgent);
         ((HttpURLConnection)conn).setRequestMethod(request.method);
         conn.setUseCaches(false);
         conn.setDoOutput(true);
         conn.setConnectTimeout(5000);
         conn.setReadTimeout(5000);
         // A null or empty body writes nothing to the output stream.
         if (request.body != null && request.body.length > 0) {
            conn.getOutputStream().write(request.body);
            conn.getOutputStream().close();
         }

         int responseCode = ((HttpURLConnection)conn).getResponseCode();
         Logger.getInstance();
         success = responseCode == HttpURLConnection.HTTP_OK;
      } finally {
         // The response stream is opened and closed only after a 200 reply, and the connection is
         // disconnected in every case.
         InputStream inp = success ? conn.getInputStream() : null;
         if(inp != null) {
            inp.close();
         }
         ((HttpURLConnection)conn).disconnect();
      }

      return success;
   }
}
