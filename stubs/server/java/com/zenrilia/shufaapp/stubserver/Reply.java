package com.zenrilia.shufaapp.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The API envelope {code, msg, data, ...extra top-level fields}. */
public class Reply {
    private static final Gson GSON = new Gson();

    private final JsonObject json = new JsonObject();

    private Reply(int code, String msg, Object data) {
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        if (data != null) {
            json.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
    }

    public static Reply ok(Object data) {
        return new Reply(0, "success", data);
    }

    public static Reply error(int code, String msg) {
        return new Reply(code, msg, null);
    }

    /** Adds a top-level field such as has_next. */
    public Reply with(String name, Object value) {
        json.add(name, GSON.toJsonTree(value));
        return this;
    }

    JsonObject toJson() {
        return json;
    }
}
