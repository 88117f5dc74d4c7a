// Stand-in for the ad SDK's server (api.airpush.com and its media hosts; not reachable here): a plain HTTP server on loopback.
package com.ads.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

/**
 * Answers each ad endpoint with the gzip'd data file set for it in {@link #answers} ("{base}" in a file becomes this
 * server's URL), serves the files under /media/, and answers /track requests with {@link #trackStatus}.
 * Every request is recorded in {@link #requests} as "METHOD /path?query" (plus " body" when there is one).
 */
public final class AdServer {
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public volatile int trackStatus = 200;
    private final File dir = new File("stubs/com/ads/server/data");
    private final HttpServer server;

    public AdServer() throws IOException {
        answers.put("/inappads/inappadcall.php", "banner-image.json");
        answers.put("/inappads/testinappadcall.php", "banner-image.json");
        answers.put("/ap/index.html", "adchoices.html");
        answers.put("/mraid/mraidadcall.php", "mraid.json");
        answers.put("/mraid/adcall.php", "mraid.json");
        answers.put("/lp/getinterstitialads.php", "mraid.json");
        answers.put("/overlayads/overlayadcall.php", "richmedia.json");
        answers.put("/fullpage/adcall.php", "fullpage.json");
        answers.put("/Vast/vastadcall.php", "vast.xml");
        answers.put("/widget/getwidgetads.php", "widget.json");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base URL, for ApSdk.setServer. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** host:port, for the SDK's online check. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** A data file's text with its placeholders filled in. */
    public String data(String file) throws IOException {
        return new String(Files.readAllBytes(new File(dir, file).toPath()), StandardCharsets.UTF_8).replace("{base}", url());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.length > 0 ? " " + new String(body, StandardCharsets.UTF_8) : ""));
        if (path.equals("/track")) {
            send(exchange, trackStatus, new byte[0]);
        } else if (path.startsWith("/media/") && new File(dir, path.substring(7)).isFile()) {
            send(exchange, 200, Files.readAllBytes(new File(dir, path.substring(7)).toPath()));
        } else if (answers.containsKey(path)) {
            ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(gzipped)) {
                gzip.write(data(answers.get(path)).getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            send(exchange, 200, gzipped.toByteArray());
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
