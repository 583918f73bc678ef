// Stand-in for the promo feed's server (promos.example), which can't be had: a local HTTP server
// serving the feed's files (inbox_v3.json, config_v2.json, article pages, placeholder images) from
// the classpath folder trumpet-feed/, by path as the real server does: /{environment}/{language}/...
// "{{base}}" in a served text file stands for this server's address. start() points the app's feed
// URL at it through the system property that PromoUrls reads.
package com.torverel.trumpet.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class FeedServer {
    /** The system property that PromoUrls reads for the feed's host. */
    public static final String URL_PROPERTY = "trumpet.feed.url";

    private static final String ROOT = "trumpet-feed";
    private static HttpServer server;
    private static String baseUrl;

    private FeedServer() {
    }

    /**
     * Starts the server on a free local port, once, and points the feed URL at it.
     *
     * @return the server's base URL, e.g. http://127.0.0.1:40123
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", FeedServer::serve);
            // Started from a daemon thread, the server's own thread is a daemon too and never
            // keeps the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty(URL_PROPERTY, baseUrl);
        return baseUrl;
    }

    /** Stops the server and lets the feed URL fall back to the real host. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty(URL_PROPERTY);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if ("GET".equals(exchange.getRequestMethod()) && !path.contains("..")) {
            try (InputStream in = FeedServer.class.getClassLoader().getResourceAsStream(ROOT + path)) {
                if (in != null) {
                    body = in.readAllBytes();
                }
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = path.endsWith(".png") ? "image/png"
                : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/json";
        if (!type.startsWith("image")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{{base}}", baseUrl)
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
