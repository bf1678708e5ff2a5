package com.zenrilia.shufaapp.stubserver;

import java.util.Map;

/** One decoded API call: query params, the body's data params and any uploaded files. */
public class ApiRequest {
    public final StubServer server;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> data;
    public final Map<String, byte[]> files;

    ApiRequest(StubServer server, String path, Map<String, String> query, Map<String, String> data, Map<String, byte[]> files) {
        this.server = server;
        this.path = path;
        this.query = query;
        this.data = data;
        this.files = files;
    }

    /** A param from the data or the query, or "" when absent. */
    public String param(String name) {
        String value = data.get(name);
        if (value == null) {
            value = query.get(name);
        }
        return value == null ? "" : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The logged-in account of the token param, or null. */
    public Accounts.User user() {
        return server.state().accounts.byToken(param("token"));
    }
}
