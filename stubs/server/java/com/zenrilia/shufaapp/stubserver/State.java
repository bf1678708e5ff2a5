package com.zenrilia.shufaapp.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Everything the server knows: the catalogue data files (stubs/server/data/<area>.json, folder from
 * the system property shufa.server.data) and what users changed since the last reset.
 */
public class State {
    public final Accounts accounts = new Accounts();
    public final Sms sms = new Sms();
    private final StubServer server;
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private final Map<String, JsonObject> dataFiles = new HashMap<>();

    State(StubServer server) {
        this.server = server;
    }

    /** The data file of an area, e.g. data("book") reads book.json. */
    public synchronized JsonObject data(String area) {
        return dataFiles.computeIfAbsent(area, name -> {
            Path path = Paths.get(System.getProperty("shufa.server.data", "stubs/server/data"), name + ".json");
            try {
                JsonElement element = new JsonParser().parse(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
                return element.getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("missing data file " + path, e);
            }
        });
    }

    /** The changeable state of an area, made on first use after a reset. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T area(Class<T> type, Supplier<T> create) {
        return (T) areas.computeIfAbsent(type, t -> create.get());
    }

    /** An absolute URL on this server for a path such as /files/book/1/1.png. */
    public String url(String path) {
        return path.startsWith("http") ? path : server.baseUrl() + path;
    }
}
