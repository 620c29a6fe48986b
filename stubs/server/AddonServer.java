/*
 * Stand-in for the addon server, which can't be had here. It serves addons.json beside this file:
 *   GET /addons?q=&page=&limit=&sort=  a JSON array of addons. q "" matches all, else a
 *       case-insensitive match in title or tags; sort "-a.b" is descending by that dotted field,
 *       "a.b" ascending, "" keeps the file's order; page is 1-based, of limit items.
 *   GET /files/NAME  the images and downloads that the data's URLs name, from files/.
 * Run: java -cp gson.jar stubs/server/AddonServer.java [port], port 8080 by default.
 */
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddonServer {
    static final Path DIR = Path.of("stubs", "server");
    static JsonArray addons;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        try (Reader reader = Files.newBufferedReader(DIR.resolve("addons.json"))) {
            addons = new JsonParser().parse(reader).getAsJsonArray();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/addons", AddonServer::addons);
        server.createContext("/files/", AddonServer::file);
        server.start();
        System.out.println("Addon server on http://localhost:" + port + "/");
    }

    static void addons(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String q = query.getOrDefault("q", "").toLowerCase();
        String sort = query.getOrDefault("sort", "");
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));

        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : addons) {
            JsonObject addon = element.getAsJsonObject();
            if (matches(addon, q)) {
                found.add(addon);
            }
        }
        if (!sort.isEmpty()) {
            String field = sort.startsWith("-") ? sort.substring(1) : sort;
            Comparator<JsonObject> order = (a, b) -> compare(field(a, field), field(b, field));
            found.sort(sort.startsWith("-") ? order.reversed() : order);
        }
        JsonArray body = new JsonArray();
        int from = Math.max(0, (page - 1) * limit);
        for (int i = from; i < Math.min(found.size(), from + limit); i++) {
            body.add(found.get(i));
        }
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void file(HttpExchange exchange) throws IOException {
        Path name = Path.of(exchange.getRequestURI().getPath().substring("/files/".length())).getFileName();
        Path path = DIR.resolve("files").resolve(name.toString());
        if (Files.isRegularFile(path)) {
            String type = path.toString().endsWith(".png") ? "image/png" : "application/octet-stream";
            send(exchange, 200, type, Files.readAllBytes(path));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static boolean matches(JsonObject addon, String q) {
        if (addon.get("title").getAsString().toLowerCase().contains(q)) {
            return true;
        }
        for (JsonElement tag : addon.getAsJsonArray("tags")) {
            if (tag.getAsString().toLowerCase().contains(q)) {
                return true;
            }
        }
        return false;
    }

    static JsonElement field(JsonObject addon, String dotted) {
        JsonElement value = addon;
        for (String key : dotted.split("\\.")) {
            value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(key) : null;
        }
        return value;
    }

    static int compare(JsonElement a, JsonElement b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return a.getAsString().compareTo(b.getAsString());
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
