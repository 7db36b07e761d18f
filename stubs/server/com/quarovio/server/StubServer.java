/*
 * Starts a JDK HttpServer bound to the loopback address, whose single "/" context first tries to
 * answer with a PNG resource under files/ and otherwise runs the endpoint that one of the feature
 * classes registered through route. The request's JSON is parsed and the endpoint runs while
 * holding the Store's lock, so the four pool threads never work on the store at the same moment. A
 * reply without "result" gets result "0" and an empty errorCode. Any RuntimeException becomes
 * result "1" with code 500, unless it is an ApiError, which keeps its own code. Every reply, error
 * or not, is sent with HTTP status 200.
 */
package com.quarovio.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The replacement of the app's backend: an HTTP server on 127.0.0.1 that takes each request's
 * JSON from a multipart part or a form field named "Json", routes it by path to an endpoint that
 * works on the data in {@link Store}, and answers JSON with result ("0" on success), errorCode
 * and errorMsg. The images of stubs/server/data are served as they are under files/. Run alone: {@code StubServer [port]} (default: the port of productUrl in the
 * app's assets/config.properties).
 */
public class StubServer {

    /** One endpoint: reads the request and the store, returns the reply's fields. */
    public interface Endpoint {
        JsonObject handle(Call call);
    }

    /** A refused request: its code and message reach the app as errorCode and errorMsg. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its JSON, the store and the server's address (base, ending in "/"). */
    public static class Call {
        public final JsonObject json;
        public final Store store;
        public final String base;

        Call(JsonObject json, Store store, String base) {
            this.json = json;
            this.store = store;
            this.base = base;
        }

        public String str(String name) {
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int num(String name, int fallback) {
            String s = str(name);
            return s == null || s.isEmpty() ? fallback : (int) Double.parseDouble(s);
        }

        /** The logged-in user of the request's token; an unknown token is refused. */
        public JsonObject user() {
            JsonObject user = store.userOfToken(str("AuthTkn"));
            if (user == null) {
                throw new ApiError(96, "登录已失效，请重新登录");
            }
            return user;
        }
    }

    static final Gson GSON = new Gson();
    private static final Pattern FILE = Pattern.compile("/files/([\\w-]+\\.png)");
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, Endpoint> routes = new HashMap<>();
    public final Store store = new Store();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        Account.register(this);
        Taxi.register(this);
        Park.register(this);
        Home.register(this);
        Hotel.register(this);
        Train.register(this);
        Flight.register(this);
        Booking.register(this);
        User.register(this);
        Orders.register(this);
        Approvals.register(this);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Adds an endpoint; paths match with slashes trimmed and doubled slashes folded. */
    public void route(String path, Endpoint endpoint) {
        routes.put(key(path), endpoint);
    }

    private static String key(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "").toLowerCase();
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject reply;
        String path = exchange.getRequestURI().getPath();
        if (file(exchange, path)) {
            return;
        }
        try {
            Endpoint endpoint = routes.get(key(path));
            if (endpoint == null) {
                throw new ApiError(404, "未知接口: " + path);
            }
            JsonObject json = parse(exchange);
            synchronized (store) {
                reply = endpoint.handle(new Call(json, store, "http://127.0.0.1:" + getPort() + "/"));
            }
            if (!reply.has("result")) {
                reply.addProperty("result", "0");
                reply.addProperty("errorCode", "");
            }
        } catch (RuntimeException e) {
            ApiError error = e instanceof ApiError ? (ApiError) e : new ApiError(500, "服务器错误: " + e);
            reply = new JsonObject();
            reply.addProperty("result", "1");
            reply.addProperty("errorCode", String.valueOf(error.code));
            reply.addProperty("errorMsg", error.getMessage());
        }
        System.out.println("[server] " + path + " -> " + reply.get("result"));
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers a request for files/NAME.png with that image of data/, if there is one. */
    private static boolean file(HttpExchange exchange, String path) throws IOException {
        Matcher name = FILE.matcher(path);
        byte[] body;
        try (InputStream in = name.matches() ? Store.class.getResourceAsStream("/server-data/" + name.group(1)) : null) {
            if (in == null) {
                return false;
            }
            body = readAll(in);
        }
        System.out.println("[server] " + path);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        return true;
    }

    /** The request's JSON: the multipart part or the form field named "Json". */
    private static JsonObject parse(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String json = null;
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split > 0 && part.substring(0, split).contains("name=\"Json\"")) {
                    json = part.substring(split + 4).replaceAll("\r\n$", "");
                }
            }
        } else {
            for (String pair : body.split("&")) {
                if (pair.startsWith("Json=")) {
                    json = URLDecoder.decode(pair.substring(5), "UTF-8");
                }
            }
        }
        if (json == null || json.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement parsed = new JsonParser().parse(json);
        if (!parsed.isJsonObject()) {
            throw new ApiError(400, "请求格式错误");
        }
        return parsed.getAsJsonObject();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Store.configuredPort();
        StubServer server = start(port);
        System.out.println("[server] listening on http://127.0.0.1:" + server.getPort() + "/");
    }
}
