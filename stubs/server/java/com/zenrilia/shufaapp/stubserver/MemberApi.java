package com.zenrilia.shufaapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * /user/... of the member centre: the user's messages (replies to them in the forum), the
 * new-message state and deleting the account.
 */
public class MemberApi {

    /** One message to a user: who wrote what about which of the user's comments. */
    static class Message {
        int id;
        int type;
        double addTime;
        JsonObject fromUser;
        String body;
        String originBody;
        JsonObject comment;
        boolean read;
    }

    /** Messages per user id; the data file's messages join an account the first time it is looked at. */
    static class MemberState {
        int nextMessageId = 1;
        final Map<Integer, List<Message>> messages = new HashMap<>();
        final Set<Integer> seeded = new HashSet<>();
    }

    static void register(StubServer server) {
        server.route("/user/user_msg_list", MemberApi::messageList);
        server.route("/user/user_msg_detail", MemberApi::messageDetail);
        server.route("/user/user_has_new_msg", MemberApi::hasNewMessage);
        server.route("/user/pre_delete_account", MemberApi::preDeleteAccount);
        server.route("/user/delete_account", MemberApi::deleteAccount);
    }

    private static MemberState memberState(State state) {
        return state.area(MemberState.class, MemberState::new);
    }

    /**
     * Adds an unread message for a user (e.g. when someone replies to the user in the forum) and
     * returns its id. fromUser and comment are in the app's forms: BBSUserModel {id, nick_name,
     * face_url} and the CommentItem the message is about (with its sub_comments and posts).
     */
    public static int addMessage(State state, Accounts.User to, int type, JsonObject fromUser,
                                 String body, String originBody, JsonObject comment) {
        MemberState member = memberState(state);
        Message message = new Message();
        message.id = member.nextMessageId++;
        message.type = type;
        message.addTime = System.currentTimeMillis() / 1000.0;
        message.fromUser = fromUser;
        message.body = body;
        message.originBody = originBody;
        message.comment = comment;
        messagesOf(state, to).add(0, message);
        return message.id;
    }

    /** The user's messages, newest first. */
    private static List<Message> messagesOf(State state, Accounts.User user) {
        MemberState member = memberState(state);
        List<Message> list = member.messages.computeIfAbsent(user.id, id -> new ArrayList<>());
        if (member.seeded.add(user.id)) {
            for (JsonElement element : state.data("member").getAsJsonArray("seed_messages")) {
                JsonObject seed = element.getAsJsonObject();
                if (seed.get("phone").getAsString().equals(user.phone)) {
                    list.add(seedMessage(state, member, user, seed));
                }
            }
        }
        return list;
    }

    private static double minutesAgo(JsonObject object) {
        return System.currentTimeMillis() / 1000.0 - object.get("minutes_ago").getAsInt() * 60;
    }

    private static JsonObject bbsUser(State state, JsonObject seedUser) {
        JsonObject user = new JsonObject();
        user.addProperty("id", seedUser.get("id").getAsInt());
        user.addProperty("nick_name", seedUser.get("nick_name").getAsString());
        user.addProperty("face_url", state.url(seedUser.get("face").getAsString()));
        return user;
    }

    /** A seeded reply: from_user answered the user's comment on a post. */
    private static Message seedMessage(State state, MemberState member, Accounts.User owner, JsonObject seed) {
        JsonObject ownerUser = new JsonObject();
        ownerUser.addProperty("id", owner.id);
        ownerUser.addProperty("nick_name", owner.nickName);
        ownerUser.addProperty("face_url", state.url(owner.faceUrl.isEmpty() ? "/files/face/" + owner.id + ".png" : owner.faceUrl));
        JsonObject fromUser = bbsUser(state, seed.getAsJsonObject("from_user"));

        JsonObject seedComment = seed.getAsJsonObject("comment");
        JsonObject seedPosts = seedComment.getAsJsonObject("posts");
        JsonObject posts = new JsonObject();
        posts.addProperty("id", seedPosts.get("id").getAsInt());
        posts.addProperty("title", seedPosts.get("title").getAsString());
        posts.addProperty("content_text", seedPosts.get("content_text").getAsString());
        posts.addProperty("content_images", "[]");
        posts.addProperty("comment_count", seedPosts.get("comment_count").getAsInt());
        posts.addProperty("add_time", minutesAgo(seedPosts));
        posts.add("user", bbsUser(state, seedPosts.getAsJsonObject("user")));

        JsonObject reply = new JsonObject();
        reply.addProperty("id", seedComment.get("id").getAsInt() * 10 + 1);
        reply.addProperty("add_time", minutesAgo(seed));
        reply.addProperty("content_text", seed.get("message_body").getAsString());
        reply.add("user", fromUser);
        reply.add("to_user", ownerUser);
        JsonArray subComments = new JsonArray();
        subComments.add(reply);

        JsonObject comment = new JsonObject();
        comment.addProperty("id", seedComment.get("id").getAsInt());
        comment.addProperty("add_time", minutesAgo(seedComment));
        comment.addProperty("content_text", seedComment.get("content_text").getAsString());
        comment.addProperty("content_images", "[]");
        comment.add("user", ownerUser);
        comment.add("sub_comments", subComments);
        comment.add("posts", posts);

        Message message = new Message();
        message.id = member.nextMessageId++;
        message.type = seed.get("type").getAsInt();
        message.addTime = minutesAgo(seed);
        message.fromUser = fromUser;
        message.body = seed.get("message_body").getAsString();
        message.originBody = seedPosts.get("title").getAsString();
        message.comment = comment;
        return message;
    }

    private static Reply notLoggedIn() {
        return Reply.error(1, "请先登录");
    }

    /** The user's messages, newest first, a page at a time. */
    static Reply messageList(ApiRequest request) {
        Accounts.User user = request.user();
        if (user == null) {
            return notLoggedIn();
        }
        List<Message> messages = messagesOf(request.server.state(), user);
        int pageSize = request.server.state().data("member").get("page_size").getAsInt();
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(messages.size(), page * pageSize); i++) {
            Message message = messages.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", message.id);
            item.addProperty("type", message.type);
            item.addProperty("add_time", message.addTime);
            item.add("from_user", message.fromUser);
            item.addProperty("message_body", message.body);
            item.addProperty("origin_body", message.originBody);
            item.addProperty("read", message.read);
            data.add(item);
        }
        return Reply.ok(data).with("has_next", page * pageSize < messages.size());
    }

    /** The comment a message is about; reading it marks the message read. */
    static Reply messageDetail(ApiRequest request) {
        Accounts.User user = request.user();
        if (user == null) {
            return notLoggedIn();
        }
        int id = request.intParam("message_id", 0);
        for (Message message : messagesOf(request.server.state(), user)) {
            if (message.id == id) {
                message.read = true;
                return Reply.ok(message.comment);
            }
        }
        return Reply.error(1, "消息不存在");
    }

    static Reply hasNewMessage(ApiRequest request) {
        Accounts.User user = request.user();
        boolean unread = false;
        if (user != null) {
            for (Message message : messagesOf(request.server.state(), user)) {
                unread |= !message.read;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("has_new_msg", unread);
        return Reply.ok(data);
    }

    /** What the app shows before deleting: the bound phone ("" when none) and the VIP flag. */
    static Reply preDeleteAccount(ApiRequest request) {
        Accounts.User user = request.user();
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject data = new JsonObject();
        data.addProperty("phone_number", user.phone);
        data.addProperty("is_vip", user.vip);
        return Reply.ok(data);
    }

    /**
     * Deletes the account with all its tokens and messages. An account with a phone needs the
     * captcha sent for "delete_account"; one without a phone (third-party login) needs none.
     */
    static Reply deleteAccount(ApiRequest request) {
        State state = request.server.state();
        Accounts.User user = request.user();
        if (user == null) {
            return notLoggedIn();
        }
        if (!user.phone.isEmpty()) {
            String captcha = request.param("captcha").trim();
            if (captcha.isEmpty()) {
                return Reply.error(1, "请输入验证码");
            }
            if (!state.sms.check(user.phone, "delete_account", captcha, true)) {
                return Reply.error(1, "验证码错误或已过期");
            }
        }
        state.accounts.delete(user);
        memberState(state).messages.remove(user.id);
        return Reply.ok(null);
    }
}
