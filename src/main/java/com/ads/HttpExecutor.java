/*
 * Executes an HttpRequest over URLConnection: it copies the request's headers and method, always
 * writes the encoded body, then gathers the status code, response headers and decoded body into an
 * HttpResponse. The request object supplies the URL, headers, method and both body transforms, so
 * buildBody, encodeBody and decodeResponse run in that order on each call.
 */
package com.ads;

import android.net.TrafficStats;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public final class HttpExecutor implements RequestExecutor {
    public HttpExecutor() {
    }

    @Override
    public final HttpResponse execute(HttpRequest request) throws IOException {
        // Tags this thread's socket traffic for TrafficStats accounting, using the thread's hash
        // code as the tag.
        TrafficStats.setThreadStatsTag(Thread.currentThread().hashCode());
        URL url = request.getUrl();
        URLConnection connection = url.openConnection();

        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }

        ((HttpURLConnection) connection).setRequestMethod(request.getMethod());
        connection.setUseCaches(false);
        // Output is enabled for every method, and the encoded body is always written, even when it
        // is empty.
        connection.setDoOutput(true);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        byte[] body = request.encodeBody(request.buildBody());
        connection.getOutputStream().write(body);
        connection.getOutputStream().close();
        // The status is read only after the body has been sent and its stream closed.
        int responseCode = ((HttpURLConnection) connection).getResponseCode();
        HashMap<String, String> headers = new HashMap<>();

        // A repeated header name keeps only the last value, which is what getHeaderField(name)
        // returns; the status line may appear under a null key, which HashMap accepts.
        for (String name : connection.getHeaderFields().keySet()) {
            headers.put(name, connection.getHeaderField(name));
        }

        // For status 400 and above HttpURLConnection throws an IOException here, so callers get an
        // exception rather than an HttpResponse for those codes.
        InputStream input = connection.getInputStream();

        byte[] responseBody;
        try {
            responseBody = request.decodeResponse(readAll(input));
        } finally {
            if (input != null) {
                input.close();
            }
        }

        return new HttpResponse(responseBody, responseCode, headers);
    }

    /**
     * Reads 4096 bytes at a time until read returns a negative count; an empty stream gives an
     * empty array.
     */
    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];

        while (true) {
            int read = input.read(buffer);
            if (read < 0) {
                return output.toByteArray();
            }

            output.write(buffer, 0, read);
        }
    }
}
