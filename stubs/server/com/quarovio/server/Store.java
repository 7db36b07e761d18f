package com.quarovio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * The server's data: the files of stubs/server/data (read once from the class path folder
 * server-data/), the tokens it issued, the codes it sent and the orders made since it started.
 * The data holds some orders from the start too (hotels.json "orders").
 */
public class Store {

    private final Map<String, JsonObject> files = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    public final List<JsonObject> orders = new ArrayList<>();
    private long nextId = 100001;

    /** A data file, read once; later changes stay in memory. */
    public JsonObject file(String name) {
        JsonObject data = files.get(name);
        if (data == null) {
            try (InputStream in = Store.class.getResourceAsStream("/server-data/" + name)) {
                if (in == null) {
                    throw new IllegalStateException("no data file " + name);
                }
                data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            files.put(name, data);
        }
        return data;
    }

    public JsonArray list(String file, String name) {
        return file(file).getAsJsonArray(name);
    }

    /** The first object of the list whose field equals the value (as text). */
    public static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy to answer with, so that changes to the reply leave the data alone. */
    public static JsonObject copy(JsonObject object) {
        return new JsonParser().parse(object.toString()).getAsJsonObject();
    }

    /** The orders the data holds from the start, then those made since, oldest first. */
    public List<JsonObject> all() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : list("hotels.json", "orders")) {
            all.add(e.getAsJsonObject());
        }
        all.addAll(orders);
        return all;
    }

    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    public JsonObject userOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public void dropToken(String token) {
        tokens.remove(token);
    }

    public String nextId() {
        return String.valueOf(nextId++);
    }

    /** The port of productUrl in the app's assets/config.properties, else 8089. */
    static int configuredPort() {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/config.properties")) {
            config.load(in);
            return java.net.URI.create(config.getProperty("productUrl")).getPort();
        } catch (IOException | RuntimeException e) {
            return 8089;
        }
    }
}
