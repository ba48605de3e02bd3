/*
 * Stand-in for the ad server (not the real service), on the JDK's own HTTP server, for running the
 * SDK and its tests on this machine: java stubs/adserver/AdServer.java [port]  (from the project
 * root; port 8080 unless given, 0 for any free one). Its answers come from data.txt beside it,
 * where {base} becomes this server's base URL, and its files from files/.
 *   POST /config   the app's network config, by the body's app_id (404 for an unknown app)
 *   POST /ad       the placement's waterfall, by the body's placement_id (no networks if unknown)
 *   GET /files/N   the file N
 *   GET /track/... 200; sets a cookie when the request carries none
 *   GET /log       every request received, one a line: method, path, Cookie header, body (tabs)
 */
package adserver;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServer {
    public final HttpServer server;
    public final String base;
    public final Path dir;
    public final Map<String, String> answers = new HashMap<>();
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private int cookies;

    public AdServer(int port, Path dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        for (String line : Files.readAllLines(dir.resolve("data.txt"), StandardCharsets.UTF_8)) {
            // "<config|ad> <id> <answer>"; blank lines and # comments are skipped.
            String[] parts = line.trim().split("\\s+", 3);
            if (parts.length == 3 && !parts[0].startsWith("#")) {
                answers.put(parts[0] + " " + parts[1], parts[2].replace("{base}", base));
            }
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get("stubs", "adserver"));
        System.out.println("Ad server stand-in at " + server.base + " (run the SDK with -Dadivery.server=" + server.base + ")");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        log.add(exchange.getRequestMethod() + "\t" + path + "\t" + (cookie == null ? "" : cookie) + "\t" + body);
        String type = "application/json";
        byte[] answer;
        int status = 200;
        if (path.equals("/config")) {
            String config = answers.get("config " + field(body, "app_id"));
            if (config == null) status = 404;
            answer = (config == null ? "{\"error\":\"unknown app\"}" : config).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/ad")) {
            String ad = answers.get("ad " + field(body, "placement_id"));
            answer = (ad == null ? "{\"networks\":[]}" : ad).getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/files/") && !path.contains("..") && Files.isRegularFile(dir.resolve("files").resolve(path.substring(7)))) {
            Path file = dir.resolve("files").resolve(path.substring(7));
            type = Files.probeContentType(file);
            answer = Files.readAllBytes(file);
        } else if (path.startsWith("/track/")) {
            if (cookie == null || !cookie.contains("uid=")) {
                synchronized (this) {
                    cookies++;
                    exchange.getResponseHeaders().add("Set-Cookie", "uid=" + cookies + "; Domain="
                            + server.getAddress().getHostString() + "; Path=/");
                }
            }
            answer = new byte[0];
        } else if (path.equals("/log")) {
            type = "text/plain";
            synchronized (log) {
                answer = String.join("\n", log).getBytes(StandardCharsets.UTF_8);
            }
        } else {
            status = 404;
            answer = new byte[0];
        }
        exchange.getResponseHeaders().add("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /**
     * The string value of a top-level key in a JSON request body.
     */
    private static String field(String json, String key) {
        Matcher matcher = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }
}
