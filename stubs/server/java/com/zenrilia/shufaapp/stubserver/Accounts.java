/*
 * Keeps the server's accounts in memory: users by numeric id, counting up from 1000, plus one
 * shared map from each login token back to its user. Passwords are stored as salted SHA-256 hex.
 * An empty hash means the account has no password, and passwordMatches then returns false for any
 * input. newToken and endToken change the user's own token list and the shared map together, and
 * delete ends every token before removing the user. info builds the login reply from a user, a
 * token and the State, which supplies file URLs and the forum counts.
 */
package com.zenrilia.shufaapp.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The server's accounts: salted password hashes, tokens, profile, VIP and role. */
public class Accounts {
    /** How many devices (tokens) one account may be logged in on. */
    public static final int MAX_DEVICES = 5;

    /**
     * thirdId and thirdSource stay null unless a caller sets them, so byThird never matches such
     * an account. tokens lists the same tokens that the shared map sends back to this user.
     */
    public static class User {
        public int id;
        public String phone = "";
        public String passwordHash = "";
        public String salt = "";
        public String nickName = "";
        public String faceUrl = "";
        public String location = "";
        public String role = "User";
        public String thirdId;
        public String thirdSource;
        public boolean vip;
        public String vipTitle = "";
        public String vipSubtitle = "";
        public final List<String> tokens = new ArrayList<>();

        public boolean isAdmin() {
            return "Admin".equals(role);
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new HashMap<>();
    /**
     * Each key here is also in its user's own tokens list; newToken and endToken keep the two in
     * step.
     */
    private final Map<String, User> tokens = new HashMap<>();
    private int nextId = 1000;

    /**
     * The salt and password are joined with a colon before hashing, so salt "1f" and password
     * "abc" digest the text "1f:abc". Each of the 32 digest bytes becomes two lowercase hex
     * digits, giving 64 characters.
     */
    static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public User create(String phone, String password, String nickName) {
        User user = new User();
        user.id = nextId++;
        user.phone = phone == null ? "" : phone;
        user.nickName = nickName == null ? "" : nickName;
        setPassword(user, password);
        users.put(user.id, user);
        return user;
    }

    public void setPassword(User user, String password) {
        // A new salt is drawn on every call, so the same password gives a different hash each time
        // it is set.
        user.salt = Long.toHexString(random.nextLong());
        user.passwordHash = password == null || password.isEmpty() ? "" : hash(user.salt, password);
    }

    public boolean passwordMatches(User user, String password) {
        return !user.passwordHash.isEmpty() && user.passwordHash.equals(hash(user.salt, password));
    }

    public User byId(int id) {
        return users.get(id);
    }

    public User byPhone(String phone) {
        for (User user : users.values()) {
            // An empty phone never matches, so accounts stored with phone "" cannot be found by
            // phone.
            if (!phone.isEmpty() && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    public User byThird(String thirdId, String thirdSource) {
        for (User user : users.values()) {
            if (thirdId.equals(user.thirdId) && thirdSource.equals(user.thirdSource)) {
                return user;
            }
        }
        return null;
    }

    public User byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** A new token for the account, or null when it is already on MAX_DEVICES devices. */
    public String newToken(User user) {
        // With MAX_DEVICES at 5, the sixth login returns null while the first five tokens stay
        // valid; a caller must end one first.
        if (user.tokens.size() >= MAX_DEVICES) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        user.tokens.add(token);
        tokens.put(token, user);
        return token;
    }

    public void endToken(String token) {
        User user = tokens.remove(token);
        if (user != null) {
            user.tokens.remove(token);
        }
    }

    public void delete(User user) {
        // Iterates over a copy because endToken removes each token from user.tokens while the loop
        // runs.
        for (String token : new ArrayList<>(user.tokens)) {
            endToken(token);
        }
        users.remove(user.id);
    }

    /** The app's LoginedUserInfo for the account, with the given token. */
    public JsonObject info(User user, String token, State state) {
        JsonObject info = new JsonObject();
        info.addProperty("user_id", user.id);
        info.addProperty("third_id", user.thirdId == null ? "" : user.thirdId);
        info.addProperty("third_source", user.thirdSource == null ? "" : user.thirdSource);
        info.addProperty("phone_num", user.phone);
        info.addProperty("role", user.role);
        info.addProperty("nick_name", user.nickName);
        // An account with no stored face gets the path /files/face/<id>.png, for example
        // /files/face/1000.png.
        info.addProperty("face_url", user.faceUrl.isEmpty() ? state.url("/files/face/" + user.id + ".png") : state.url(user.faceUrl));
        info.addProperty("location", user.location);
        info.addProperty("token", token);
        // Seconds since the epoch as a double: now plus 30 days (2,592,000 s). byToken does not
        // check this value.
        info.addProperty("token_expire", System.currentTimeMillis() / 1000.0 + 30 * 24 * 3600);
        info.addProperty("is_vip", user.vip);
        // Accounts that are not VIP get fixed upgrade texts, not the stored titles.
        info.addProperty("vip_title", user.vip ? user.vipTitle : "开通VIP会员");
        info.addProperty("vip_subtitle", user.vip ? user.vipSubtitle : "去水印、无广告、离线下载");
        BbsApi.addUserCounts(info, user, state);
        return info;
    }

    /** info() as JSON text, for callers that cannot share the server's Gson classes (the app's side in tests). */
    public String infoText(User user, String token, State state) {
        return info(user, token, state).toString();
    }
}
