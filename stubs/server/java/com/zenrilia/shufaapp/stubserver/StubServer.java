/*
 * Stub backend server: a small working stand-in for the app's API server (which can't be had here).
 * It does the transport for real: reads the form field "params" (base64 JSON), checks "sign" with the
 * sign key setting, and answers {code, msg, data} JSON encrypted in the JNCryptor format with the
 * response key setting. Catalogue data comes from stubs/server/data/<area>.json; what users change
 * (accounts, tokens, posts, orders, collections...) is kept in memory while it runs.
 *
 * Settings: port = system property shufa.server.port (default 8090); secrets = the environment
 * variables that native-lib reads (SHUFA_API_SIGN_KEY, SHUFA_RESPONSE_DECODE_KEY,
 * SHUFA_CNCHAR_ENCODE_KEY, SHUFA_ZIP_PASSWORD).
 */
package com.zenrilia.shufaapp.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.cryptonode.jncryptor.AES256JNCryptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String API_PREFIX = "/apisv2";

    /** Handles one API path. */
    public interface Endpoint {
        Reply handle(ApiRequest request) throws Exception;
    }

    /** Handles a plain GET/POST outside the API (files, pages). */
    public interface RawHandler {
        void handle(HttpExchange exchange) throws IOException;
    }

    private final HttpServer http;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private State state;

    public static String setting(String name, String fallback) {
        String value = System.getenv(name);
        return value == null ? fallback : value;
    }

    public static int portSetting() {
        return Integer.parseInt(System.getProperty("shufa.server.port", "8090"));
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext(API_PREFIX + "/", this::handleApi);
        reset();
        AppApi.register(this);
        UserApi.register(this);
        VipApi.register(this);
        MemberApi.register(this);
        BookApi.register(this);
        MallApi.register(this);
        VideoApi.register(this);
        DictApi.register(this);
        CnCharCollectionApi.register(this);
        BbsApi.register(this);
        FileApi.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** Forgets everything users changed: back to the data file. */
    public synchronized void reset() {
        state = new State(this);
        BbsApi.seed(state);
    }

    public State state() {
        return state;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    public void raw(String pathPrefix, RawHandler handler) {
        http.createContext(pathPrefix, exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", new byte[0]);
            } finally {
                exchange.close();
            }
        });
    }

    // ---- transport ----

    private void handleApi(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(API_PREFIX.length());
            Endpoint endpoint = routes.get(path);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            ApiRequest request = parse(exchange, path);
            if (!signIsValid(request)) {
                send(exchange, 403, "text/plain", "bad sign".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Reply reply;
            synchronized (this) {
                reply = endpoint.handle(request);
            }
            byte[] json = gson.toJson(reply.toJson()).getBytes(StandardCharsets.UTF_8);
            byte[] encrypted = new AES256JNCryptor().encryptData(json,
                    setting("SHUFA_RESPONSE_DECODE_KEY", "").toCharArray());
            send(exchange, 200, "text/plain", Base64.getEncoder().encode(encrypted));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", new byte[0]);
        } finally {
            exchange.close();
        }
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private ApiRequest parse(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        if (contentType.startsWith("multipart/form-data")) {
            Multipart.parse(body, contentType, form, files);
        } else {
            form.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        Map<String, String> data = new HashMap<>();
        String params = form.get("params");
        if (params != null) {
            String json = new String(Base64.getMimeDecoder().decode(params), StandardCharsets.UTF_8);
            JsonObject object = new JsonParser().parse(json).getAsJsonObject();
            for (String key : object.keySet()) {
                data.put(key, object.get(key).isJsonNull() ? null : object.get(key).getAsString());
            }
        }
        return new ApiRequest(this, path, query, data, files);
    }

    /**
     * The app's rule: query and data params (without sign) sorted by key, joined as k=v with &,
     * then "&key=" + the sign key; SHA-1 in lower hex without its first three characters.
     */
    static String sign(Map<String, String> params) throws Exception {
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            parts.add(entry.getKey() + "=" + entry.getValue());
        }
        parts.add("key=" + setting("SHUFA_API_SIGN_KEY", ""));
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(String.join("&", parts).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : sha1) {
            hex.append(String.format("%02x", b));
        }
        return hex.substring(3);
    }

    private boolean signIsValid(ApiRequest request) throws Exception {
        String given = request.data.get("sign");
        if (given == null) {
            return false;
        }
        Map<String, String> signed = new HashMap<>(request.query);
        for (Map.Entry<String, String> entry : request.data.entrySet()) {
            if (!entry.getKey().equals("sign")) {
                signed.put(entry.getKey(), entry.getValue());
            }
        }
        if (sign(signed).equals(given)) {
            return true;
        }
        // The app signs an unset token as the text "null" but leaves it out of the body.
        if (!signed.containsKey("token")) {
            signed.put("token", "null");
            return sign(signed).equals(given);
        }
        return false;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(portSetting());
        System.out.println("stub server listening on " + server.baseUrl() + API_PREFIX);
        Thread.currentThread().join();
    }

    static List<String> sorted(java.util.Collection<String> values) {
        List<String> list = new ArrayList<>(values);
        Collections.sort(list);
        return list;
    }
}
