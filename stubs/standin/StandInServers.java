/*
 * Stand-in for the consent server (http://consent.example:8081/) and the house-ads server
 * (http://ads.example/), which can't be had here. Both listen on this machine; the host names are
 * pointed at it by a hosts file (stubs/hosts, given to the JVM as -Djdk.net.hosts.file). Answers
 * are JSON read from stubs/server/ (another folder with -Dstandin.data), each file named after the
 * last part of the request's path; a test may replace one with answer(). Posted ads choices are
 * kept, newest last.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInServers {
    public static final int CONSENT_PORT = 8081;
    public static final int ADS_PORT = 80;

    private static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();
    private static final List<String> POSTED = new CopyOnWriteArrayList<>();
    private static HttpServer consentServer;
    private static HttpServer adsServer;

    private StandInServers() {
    }

    public static synchronized void start() throws IOException {
        if (consentServer != null) {
            return;
        }
        consentServer = create(CONSENT_PORT, "/consent/");
        adsServer = create(ADS_PORT, "/app/");
    }

    public static synchronized void stop() {
        if (consentServer != null) {
            consentServer.stop(0);
            adsServer.stop(0);
            consentServer = null;
            adsServer = null;
        }
        ANSWERS.clear();
        POSTED.clear();
    }

    /** Replaces the answer for a path such as "/app/getAds" until stop(). */
    public static void answer(String path, String json) {
        ANSWERS.put(path, json);
    }

    /** The bodies of the ads choices posted to /consent/policy-button. */
    public static List<String> posted() {
        return POSTED;
    }

    private static HttpServer create(int port, String context) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(context, StandInServers::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod())) {
            // Every POST body under either context is kept, whatever its path, before the answer
            // is looked up.
            POSTED.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        String json = ANSWERS.get(path);
        // The file is picked by the last path segment only, so /consent/x and /app/x both read
        // x.json.
        Path file = Paths.get(System.getProperty("standin.data", "stubs/server"), path.substring(path.lastIndexOf('/') + 1) + ".json");
        if (json == null && Files.exists(file)) {
            json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        }
        byte[] body = (json == null ? "{}" : json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // With no set answer and no file, the reply is a 404 carrying the body {}.
        exchange.sendResponseHeaders(json == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
