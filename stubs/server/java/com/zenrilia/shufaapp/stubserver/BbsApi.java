package com.zenrilia.shufaapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * /bbs/...: forum. Sections, posts, comments and replies, membership, follows, favourites, reports
 * and deletions, kept per user; seeded from data/bbs.json (its users become accounts that can log
 * in). Pictures uploaded with a post or a comment are served from /bbs_files/.
 */
class BbsApi {

    static final String NOT_LOGGED_IN = "请先登录";

    static class Image {
        String url;
        String largeUrl;
        int width;
        int height;
    }

    static class Section {
        int id;
        String name;
        String image;
        boolean rec;
        final Set<Integer> members = new LinkedHashSet<>();
    }

    static class Category {
        String name;
        final List<Integer> sections = new ArrayList<>();
    }

    static class Post {
        int id;
        int sectionId;
        int userId;
        String title;
        String content;
        List<Image> images = new ArrayList<>();
        double addTime;
        boolean rec;
        int deletedBy;
    }

    static class Comment {
        int id;
        int postId;
        int userId;
        String content;
        List<Image> images = new ArrayList<>();
        double addTime;
        final List<SubComment> subComments = new ArrayList<>();
    }

    static class SubComment {
        int id;
        int userId;
        int toUserId;
        String content;
        double addTime;
    }

    static class Report {
        int userId;
        int postId;
        int typeId;
        double addTime;
    }

    /** What users changed in the forum since the last reset. */
    static class BbsState {
        int pageSize;
        int commentPageSize;
        final Map<Integer, Section> sections = new LinkedHashMap<>();
        final List<Category> categories = new ArrayList<>();
        final Map<Integer, Post> posts = new LinkedHashMap<>();
        final Map<Integer, Comment> comments = new LinkedHashMap<>();
        /** follower id → ids of the users followed, in the order followed. */
        final Map<Integer, Set<Integer>> follows = new HashMap<>();
        final Map<Integer, Set<Integer>> favorites = new HashMap<>();
        final List<Report> reports = new ArrayList<>();
        final Map<String, byte[]> files = new HashMap<>();
        int nextPostId = 1;
        int nextCommentId = 1;
        int nextSubCommentId = 1;
        int nextFileId = 1;

        BbsState(State state) {
            JsonObject data = state.data("bbs");
            pageSize = data.get("page_size").getAsInt();
            commentPageSize = data.get("comment_page_size").getAsInt();
            double now = now();
            Map<String, Integer> users = new HashMap<>();
            for (JsonElement element : data.getAsJsonArray("users")) {
                JsonObject seed = element.getAsJsonObject();
                Accounts.User user = state.accounts.create(seed.get("phone").getAsString(),
                        seed.get("password").getAsString(), seed.get("nick_name").getAsString());
                if (seed.has("role")) {
                    user.role = seed.get("role").getAsString();
                }
                users.put(seed.get("key").getAsString(), user.id);
            }
            for (JsonElement element : data.getAsJsonArray("sections")) {
                JsonObject seed = element.getAsJsonObject();
                Section section = new Section();
                section.id = seed.get("id").getAsInt();
                section.name = seed.get("name").getAsString();
                section.image = seed.get("image").getAsString();
                section.rec = seed.get("rec").getAsBoolean();
                for (JsonElement member : seed.getAsJsonArray("members")) {
                    section.members.add(users.get(member.getAsString()));
                }
                sections.put(section.id, section);
            }
            for (JsonElement element : data.getAsJsonArray("categories")) {
                Category category = new Category();
                category.name = element.getAsJsonObject().get("name").getAsString();
                for (JsonElement id : element.getAsJsonObject().getAsJsonArray("sections")) {
                    category.sections.add(id.getAsInt());
                }
                categories.add(category);
            }
            for (JsonElement element : data.getAsJsonArray("posts")) {
                JsonObject seed = element.getAsJsonObject();
                Post post = new Post();
                post.id = seed.get("id").getAsInt();
                post.sectionId = seed.get("section").getAsInt();
                post.userId = users.get(seed.get("user").getAsString());
                post.title = seed.get("title").getAsString();
                post.content = seed.get("content").getAsString();
                post.rec = seed.get("rec").getAsBoolean();
                post.addTime = now - seed.get("minutes_ago").getAsInt() * 60;
                int n = 0;
                for (JsonElement size : seed.getAsJsonArray("images")) {
                    int width = size.getAsJsonArray().get(0).getAsInt();
                    int height = size.getAsJsonArray().get(1).getAsInt();
                    String path = "/files/bbs/posts/" + post.id + "-" + (++n) + ".png";
                    post.images.add(image(state.url(path + "?w=" + width / 2 + "&h=" + height / 2),
                            state.url(path + "?w=" + width + "&h=" + height), width, height));
                }
                posts.put(post.id, post);
                nextPostId = Math.max(nextPostId, post.id + 1);
                for (JsonElement commentElement : seed.getAsJsonArray("comments")) {
                    JsonObject commentSeed = commentElement.getAsJsonObject();
                    Comment comment = new Comment();
                    comment.id = nextCommentId++;
                    comment.postId = post.id;
                    comment.userId = users.get(commentSeed.get("user").getAsString());
                    comment.content = commentSeed.get("content").getAsString();
                    comment.addTime = now - commentSeed.get("minutes_ago").getAsInt() * 60;
                    if (commentSeed.has("sub_comments")) {
                        for (JsonElement subElement : commentSeed.getAsJsonArray("sub_comments")) {
                            JsonObject subSeed = subElement.getAsJsonObject();
                            SubComment sub = new SubComment();
                            sub.id = nextSubCommentId++;
                            sub.userId = users.get(subSeed.get("user").getAsString());
                            sub.toUserId = users.get(subSeed.get("to").getAsString());
                            sub.content = subSeed.get("content").getAsString();
                            sub.addTime = now - subSeed.get("minutes_ago").getAsInt() * 60;
                            comment.subComments.add(sub);
                        }
                    }
                    comments.put(comment.id, comment);
                }
            }
            for (JsonElement element : data.getAsJsonArray("follows")) {
                JsonArray pair = element.getAsJsonArray();
                followed(users.get(pair.get(0).getAsString())).add(users.get(pair.get(1).getAsString()));
            }
            for (JsonElement element : data.getAsJsonArray("favorites")) {
                JsonArray pair = element.getAsJsonArray();
                for (JsonElement id : pair.get(1).getAsJsonArray()) {
                    favorites(users.get(pair.get(0).getAsString())).add(id.getAsInt());
                }
            }
        }

        Set<Integer> followed(int userId) {
            return follows.computeIfAbsent(userId, id -> new LinkedHashSet<>());
        }

        Set<Integer> favorites(int userId) {
            return favorites.computeIfAbsent(userId, id -> new LinkedHashSet<>());
        }

        /** A post that is there (not deleted), or null. */
        Post post(int id) {
            Post post = posts.get(id);
            return post == null || post.deletedBy != 0 ? null : post;
        }

        /** Live posts matching the test, newest first. */
        List<Post> posts(Predicate<Post> test) {
            List<Post> list = new ArrayList<>();
            for (Post post : posts.values()) {
                if (post.deletedBy == 0 && test.test(post)) {
                    list.add(post);
                }
            }
            list.sort((a, b) -> Double.compare(b.addTime, a.addTime));
            return list;
        }

        /** The comments of a post, oldest first. */
        List<Comment> comments(int postId) {
            List<Comment> list = new ArrayList<>();
            for (Comment comment : comments.values()) {
                if (comment.postId == postId) {
                    list.add(comment);
                }
            }
            list.sort((a, b) -> Double.compare(a.addTime, b.addTime));
            return list;
        }

        int fansCount(int userId) {
            int count = 0;
            for (Set<Integer> followed : follows.values()) {
                if (followed.contains(userId)) {
                    count++;
                }
            }
            return count;
        }
    }

    static BbsState state(State state) {
        return state.area(BbsState.class, () -> new BbsState(state));
    }

    /** Seeds the forum (and its users' accounts) right after a reset, so they can log in at once. */
    static void seed(State state) {
        state(state);
    }

    static double now() {
        return System.currentTimeMillis() / 1000.0;
    }

    static Image image(String url, String largeUrl, int width, int height) {
        Image image = new Image();
        image.url = url;
        image.largeUrl = largeUrl;
        image.width = width;
        image.height = height;
        return image;
    }

    static void register(StubServer server) {
        server.route("/bbs/rec_posts", r -> postsPage(r, (p, user) -> p.rec, false));
        server.route("/bbs/newest_posts", r -> postsPage(r, (p, user) -> true, false));
        server.route("/bbs/my_follow_user_posts", r -> postsPage(r,
                (p, user) -> state(r.server.state()).followed(user.id).contains(p.userId), true));
        server.route("/bbs/my_published_posts", r -> postsPage(r, (p, user) -> p.userId == user.id, true));
        server.route("/bbs/my_collected_posts", r -> postsPage(r,
                (p, user) -> state(r.server.state()).favorites(user.id).contains(p.id), true));
        server.route("/bbs/posts_detail", BbsApi::postsDetail);
        server.route("/bbs/posts_comments", BbsApi::postsComments);
        server.route("/bbs/reply_to_comment", BbsApi::replyToComment);
        server.route("/bbs/reply_to_posts", BbsApi::replyToPosts);
        server.route("/bbs/delete_posts", BbsApi::deletePosts);
        server.route("/bbs/admin_add_post_to_rec", BbsApi::addPostToRec);
        server.route("/bbs/admin_delete_comment", BbsApi::deleteComment);
        server.route("/bbs/admin_delete_sub_comment", BbsApi::deleteSubComment);
        server.route("/bbs/add_or_delete_fav_posts", BbsApi::favoritePosts);
        server.route("/bbs/report", BbsApi::report);
        server.route("/bbs/my_and_recommend_sections", BbsApi::myAndRecommendSections);
        server.route("/bbs/my_joined_sections", BbsApi::myJoinedSections);
        server.route("/bbs/all_sections", BbsApi::allSections);
        server.route("/bbs/join_or_exit_section", BbsApi::joinOrExitSection);
        server.route("/bbs/section_newest_posts", BbsApi::sectionPosts);
        server.route("/bbs/publish_posts", BbsApi::publishPosts);
        server.route("/bbs/add_or_delete_user_follow", BbsApi::followUser);
        server.route("/bbs/user_home_page", BbsApi::userHome);
        server.route("/bbs/my_follow_list", r -> followList(r, true));
        server.route("/bbs/my_fans_list", r -> followList(r, false));
        server.raw("/bbs_files/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/bbs_files/".length());
            byte[] file = state(server.state()).files.get(name);
            if (file == null) {
                StubServer.send(exchange, 404, "text/plain", new byte[0]);
            } else {
                StubServer.send(exchange, 200, "image/jpeg", file);
            }
        });
    }

    /** The forum counts of LoginedUserInfo: posts, follows, fans, collected posts. */
    static void addUserCounts(JsonObject info, Accounts.User user, State state) {
        BbsState bbs = state(state);
        info.addProperty("posts_count", bbs.posts(p -> p.userId == user.id).size());
        info.addProperty("follow_count", bbs.followed(user.id).size());
        info.addProperty("fans_count", bbs.fansCount(user.id));
        info.addProperty("collect_posts_count", bbs.posts(p -> bbs.favorites(user.id).contains(p.id)).size());
    }

    // ---- JSON of the app's models ----

    /** BBSUserModel: an account's name and face; a deleted account keeps its id only. */
    static JsonObject userJson(State state, int id) {
        Accounts.User user = state.accounts.byId(id);
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("nick_name", user == null ? "已注销用户" : user.nickName);
        json.addProperty("face_url", user == null || user.faceUrl.isEmpty()
                ? state.url("/files/face/" + id + ".png") : state.url(user.faceUrl));
        return json;
    }

    /** content_images is a JSON array written as a string. */
    static String imagesText(List<Image> images) {
        JsonArray array = new JsonArray();
        for (Image image : images) {
            JsonObject json = new JsonObject();
            json.addProperty("url", image.url);
            json.addProperty("large_url", image.largeUrl);
            json.addProperty("width", image.width);
            json.addProperty("height", image.height);
            array.add(json);
        }
        return array.toString();
    }

    /** BBSPostsListModel. */
    static JsonObject postJson(State state, Post post) {
        JsonObject json = new JsonObject();
        json.addProperty("id", post.id);
        json.addProperty("title", post.title);
        json.addProperty("content_text", post.content);
        json.addProperty("content_images", imagesText(post.images));
        json.addProperty("comment_count", state(state).comments(post.id).size());
        json.addProperty("add_time", post.addTime);
        json.add("user", userJson(state, post.userId));
        return json;
    }

    /** BBSSectionItemModel, joined as seen by the viewer (false for a guest). */
    static JsonObject sectionJson(State state, Section section, Accounts.User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", section.id);
        json.addProperty("name", section.name);
        json.addProperty("image", state.url(section.image));
        json.addProperty("posts_count", state(state).posts(p -> p.sectionId == section.id).size());
        json.addProperty("user_count", section.members.size());
        json.addProperty("joined", viewer != null && section.members.contains(viewer.id));
        return json;
    }

    static JsonObject subCommentJson(State state, SubComment sub) {
        JsonObject json = new JsonObject();
        json.addProperty("id", sub.id);
        json.addProperty("add_time", sub.addTime);
        json.addProperty("content_text", sub.content);
        json.add("user", userJson(state, sub.userId));
        json.add("to_user", userJson(state, sub.toUserId));
        return json;
    }

    /** CommentItem, with its replies and the post it belongs to. */
    static JsonObject commentJson(State state, Comment comment) {
        JsonObject json = new JsonObject();
        json.addProperty("id", comment.id);
        json.addProperty("add_time", comment.addTime);
        json.addProperty("content_text", comment.content);
        json.addProperty("content_images", imagesText(comment.images));
        json.add("user", userJson(state, comment.userId));
        JsonArray subs = new JsonArray();
        for (SubComment sub : comment.subComments) {
            subs.add(subCommentJson(state, sub));
        }
        json.add("sub_comments", subs);
        Post post = state(state).posts.get(comment.postId);
        if (post != null) {
            json.add("posts", postJson(state, post));
        }
        return json;
    }

    /** The CommentItem of a comment (for the message centre's detail), or null when it is gone. */
    static JsonObject commentItem(State state, int commentId) {
        Comment comment = state(state).comments.get(commentId);
        return comment == null ? null : commentJson(state, comment);
    }

    /** Leaves a message for the user replied to, in the message centre that MemberApi keeps. */
    static void leaveMessage(State state, int toUserId, Accounts.User from, Comment comment, String body, String origin) {
        if (toUserId == from.id) {
            return;
        }
        Accounts.User to = state.accounts.byId(toUserId);
        if (to != null) {
            MemberApi.addMessage(state, to, 1, userJson(state, from.id), body, origin, commentItem(state, comment.id));
        }
    }

    // ---- endpoints ----

    interface PostFilter {
        boolean test(Post post, Accounts.User user);
    }

    /** One page of a post list, newest first; the lists of "my ..." need a login. */
    static Reply postsPage(ApiRequest request, PostFilter filter, boolean needsLogin) {
        State state = request.server.state();
        Accounts.User user = request.user();
        if (needsLogin && user == null) {
            return Reply.error(1, NOT_LOGGED_IN);
        }
        List<Post> posts = state(state).posts(p -> filter.test(p, user));
        return page(state, posts, request.intParam("page", 1), state(state).pageSize);
    }

    static Reply page(State state, List<Post> posts, int page, int size) {
        JsonArray data = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(posts.size(), from + size); i++) {
            data.add(postJson(state, posts.get(i)));
        }
        return Reply.ok(data).with("has_next", from + size < posts.size());
    }

    static Reply postsDetail(ApiRequest request) {
        State state = request.server.state();
        BbsState bbs = state(state);
        Post post = bbs.post(request.intParam("posts_id", 0));
        if (post == null) {
            return Reply.error(1, "帖子不存在或已被删除");
        }
        Accounts.User user = request.user();
        JsonObject json = postJson(state, post);
        json.add("section", sectionJson(state, bbs.sections.get(post.sectionId), user));
        json.addProperty("favorite", user != null && bbs.favorites(user.id).contains(post.id));
        return Reply.ok(json);
    }

    static Reply postsComments(ApiRequest request) {
        State state = request.server.state();
        BbsState bbs = state(state);
        Post post = bbs.post(request.intParam("posts_id", 0));
        if (post == null) {
            return Reply.error(1, "帖子不存在或已被删除");
        }
        List<Comment> comments = bbs.comments(post.id);
        int size = bbs.commentPageSize;
        int from = Math.max(0, (request.intParam("page", 1) - 1) * size);
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(comments.size(), from + size); i++) {
            data.add(commentJson(state, comments.get(i)));
        }
        return Reply.ok(data).with("has_next", from + size < comments.size());
    }

    /** The reply text, or null when it is empty or too long (checked as the app's hint says). */
    static String replyText(ApiRequest request) {
        String content = request.param("content").trim();
        return content.isEmpty() || content.length() > 200 ? null : content;
    }

    static Reply replyToComment(ApiRequest request) {
        State state = request.server.state();
        BbsState bbs = state(state);
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(1, NOT_LOGGED_IN);
        }
        String content = replyText(request);
        if (content == null) {
            return Reply.error(1, "回复内容不能为空，且不超过200字");
        }
        Comment comment = bbs.comments.get(request.intParam("comment_id", 0));
        if (comment == null || bbs.post(comment.postId) == null) {
            return Reply.error(1, "评论不存在或已被删除");
        }
        int toUserId = comment.userId;
        String origin = comment.content;
        int toSubCommentId = request.intParam("to_sub_comment_id", 0);
        if (toSubCommentId != 0) {
            SubComment target = null;
            for (SubComment sub : comment.subComments) {
                if (sub.id == toSubCommentId) {
                    target = sub;
                }
            }
            if (target == null) {
                return Reply.error(1, "回复不存在或已被删除");
            }
            toUserId = target.userId;
            origin = target.content;
        }
        SubComment sub = new SubComment();
        sub.id = bbs.nextSubCommentId++;
        sub.userId = user.id;
        sub.toUserId = toUserId;
        sub.content = content;
        sub.addTime = now();
        comment.subComments.add(sub);
        leaveMessage(state, toUserId, user, comment, content, origin);
        JsonObject data = new JsonObject();
        data.add("comment", subCommentJson(state, sub));
        return Reply.ok(data);
    }

    /** Stores the uploaded picture0..N files; their URLs are served by /bbs_files/. */
    static List<Image> uploadedImages(ApiRequest request) {
        BbsState bbs = state(request.server.state());
        List<Image> images = new ArrayList<>();
        for (int i = 0; request.files.containsKey("picture" + i); i++) {
            byte[] bytes = request.files.get("picture" + i);
            int width = 800, height = 800;
            try {
                BufferedImage read = ImageIO.read(new ByteArrayInputStream(bytes));
                if (read != null) {
                    width = read.getWidth();
                    height = read.getHeight();
                }
            } catch (Exception e) {
                // not an image the server can measure: the default size stays
            }
            String name = (bbs.nextFileId++) + ".jpg";
            bbs.files.put(name, bytes);
            String url = request.server.state().url("/bbs_files/" + name);
            images.add(image(url, url, width, height));
        }
        return images;
    }

    static Reply replyToPosts(ApiRequest request) {
        State state = request.server.state();
        BbsState bbs = state(state);
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(1, NOT_LOGGED_IN);
        }
        String content = replyText(request);
        if (content == null) {
            return Reply.error(1, "回复内容不能为空，且不超过200字");
        }
        Post post = bbs.post(request.intParam("posts_id", 0));
        if (post == null) {
            return Reply.error(1, "帖子不存在或已被删除");
        }
        Comment comment = new Comment();
        comment.id = bbs.nextCommentId++;
        comment.postId = post.id;
        comment.userId = user.id;
        comment.content = content;
        comment.images = uploadedImages(request);
        comment.addTime = now();
        bbs.comments.put(comment.id, comment);
        leaveMessage(state, post.userId, user, comment, content, post.title);
        JsonObject data = new JsonObject();
        data.add("comment", commentJson(state, comment));
        return Reply.ok(data);
    }

    /** The author or an admin may delete a post; it leaves every list. */
    static Reply deletePosts(ApiRequest request) {
        BbsState bbs = state(request.server.state());
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(1, NOT_LOGGED_IN);
        }
        Post post = bbs.post(request.intParam("posts_id", 0));
        if (post == null) {
            return Reply.error(1, "帖子不存在或已被删除");
        }
        if (post.userId != user.id && !user.isAdmin()) {
            return Reply.error(1, "只能删除自己发布的帖子");
        }
        post.deletedBy = user.id;
        return Reply.ok(null);
    }

    static Reply addPostToRec(ApiRequest request) {
        BbsState bbs = state(request.server.state());
        Accounts.User user = request.user();
        if (user == null || !user.isAdmin()) {
            return Reply.error(1, "没有权限");
        }
        Post post = bbs.post(request.intParam("posts_id", 0));
        if (post == null) {
            return Reply.error(1, "帖子不存在或已被删除");
        }
        if (post.rec) {
            return Reply.error(1, "本帖已是精品帖");
        }
        post.rec = true;
        return Reply.ok(null);
    }

    static Reply deleteComment(ApiRequest request) {
        BbsState bbs = state(request.server.state());
        Accounts.User user = request.user();
        if (user == null || !user.isAdmin()) {
            return Reply.error(1, "没有权限");
        }
        if (bbs.comments.remove(request.intParam("comment_id", 0)) == null) {
            return Reply.error(1, "评论不存在或已被删除");
        }
        return Reply.ok(null);
    }

    static Reply deleteSubComment(ApiRequest request) {
        BbsState bbs = state(request.server.state());
        Accounts.User user = request.user();
        if (user == null || !user.isAdmin()) {
            return Reply.error(1, "没有权限");
        }
        int id = request.intParam("sub_comment_id", 0);
        for (Comment comment : bbs.comments.values()) {
            if (comment.subComments.removeIf(sub -> sub.id == id)) {
                return Reply.ok(null);
            }
        }
        return Reply.error(1, "回复不存在或已被删除");
    }

    static Reply favoritePosts(ApiRequest request) {
        BbsState bbs = state(request.server.state());
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(1, NOT_LOGGED_IN);
        }
        Post post = bbs.post(request.intParam("posts_id", 0));
        if (post == null) {
            return Reply.error(1, "帖子不存在或已被删除");
        }
        Set<Integer> favorites = bbs.favorites(user.id);
        boolean favorite = !favorites.remove(post.id);
        if (favorite) {
            favorites.add(post.id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("favorite", favorite);
        return Reply.ok(data);
    }

    /** One report of a post per user, with a reason 1..6 (ad, politics, porn, gambling, scam, other). */
    static Reply report(ApiRequest request) {
        BbsState bbs = state(request.server.state());
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(1, NOT_LOGGED_IN);
        }
        Post post = bbs.post(request.intParam("posts_id", 0));
        if (post == null) {
            return Reply.error(1, "帖子不存在或已被删除");
        }
        int type = request.intParam("report_type_id", 0);
        if (type < 1 || type > 6) {
            return Reply.error(1, "请选择违规原因");
        }
        for (Report report : bbs.reports) {
            if (report.userId == user.id && report.postId == post.id) {
                return Reply.error(1, "您已举报过本帖，我们会尽快处理");
            }
        }
        Report report = new Report();
        report.userId = user.id;
        report.postId = post.id;
        report.typeId = type;
        report.addTime = now();
        bbs.reports.add(report);
        return Reply.ok(null);
    }

    static JsonArray sectionsJson(State state, List<Section> sections, Accounts.User viewer) {
        JsonArray array = new JsonArray();
        for (Section section : sections) {
            array.add(sectionJson(state, section, viewer));
        }
        return array;
    }

    static List<Section> sections(BbsState bbs, Predicate<Section> test) {
        List<Section> list = new ArrayList<>();
        for (Section section : bbs.sections.values()) {
            if (test.test(section)) {
                list.add(section);
            }
        }
        return list;
    }

    /** The viewer's sections, and the recommended ones the viewer has not joined. */
    static Reply myAndRecommendSections(ApiRequest request) {
        State state = request.server.state();
        BbsState bbs = state(state);
        Accounts.User user = request.user();
        Predicate<Section> joined = s -> user != null && s.members.contains(user.id);
        JsonObject data = new JsonObject();
        data.add("my_sections", sectionsJson(state, sections(bbs, joined), user));
        data.add("rec_sections", sectionsJson(state, sections(bbs, s -> s.rec && !joined.test(s)), user));
        return Reply.ok(data);
    }

    static Reply myJoinedSections(ApiRequest request) {
        State state = request.server.state();
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(1, NOT_LOGGED_IN);
        }
        return Reply.ok(sectionsJson(state, sections(state(state), s -> s.members.contains(user.id)), user));
    }

    static Reply allSections(ApiRequest request) {
        State state = request.server.state();
        BbsState bbs = state(state);
        JsonArray data = new JsonArray();
        for (Category category : bbs.categories) {
            JsonObject json = new JsonObject();
            json.addProperty("name", category.name);
            json.add("sections", sectionsJson(state, sections(bbs, s -> category.sections.contains(s.id)), request.user()));
            data.add(json);
        }
        return Reply.ok(data);
    }

    static Reply joinOrExitSection(ApiRequest request) {
        BbsState bbs = state(request.server.state());
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(1, NOT_LOGGED_IN);
        }
        Section section = bbs.sections.get(request.intParam("section_id", 0));
        if (section == null) {
            return Reply.error(1, "圈子不存在");
        }
        boolean joined = !section.members.remove(user.id);
        if (joined) {
            section.members.add(user.id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("joined", joined);
        return Reply.ok(data);
    }

    static Reply sectionPosts(ApiRequest request) {
        State state = request.server.state();
        BbsState bbs = state(state);
        Section section = bbs.sections.get(request.intParam("section_id", 0));
        if (section == null) {
            return Reply.error(1, "圈子不存在");
        }
        return page(state, bbs.posts(p -> p.sectionId == section.id), request.intParam("page", 1), bbs.pageSize);
    }

    /** A new post in a section the author has joined, with up to 9 pictures. */
    static Reply publishPosts(ApiRequest request) {
        BbsState bbs = state(request.server.state());
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(1, NOT_LOGGED_IN);
        }
        Section section = bbs.sections.get(request.intParam("section_id", 0));
        if (section == null) {
            return Reply.error(1, "请选择圈子");
        }
        if (!section.members.contains(user.id)) {
            return Reply.error(1, "请先加入该圈子");
        }
        String title = request.param("title").trim();
        String content = request.param("content").trim();
        if (title.isEmpty() || content.isEmpty()) {
            return Reply.error(1, "标题和内容不能为空");
        }
        if (request.files.size() > 9) {
            return Reply.error(1, "最多上传9张图片");
        }
        Post post = new Post();
        post.id = bbs.nextPostId++;
        post.sectionId = section.id;
        post.userId = user.id;
        post.title = title;
        post.content = content;
        post.images = uploadedImages(request);
        post.addTime = now();
        bbs.posts.put(post.id, post);
        JsonObject data = new JsonObject();
        data.addProperty("id", post.id);
        return Reply.ok(data);
    }

    static Reply followUser(ApiRequest request) {
        State state = request.server.state();
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(1, NOT_LOGGED_IN);
        }
        Accounts.User other = state.accounts.byId(request.intParam("user_id", 0));
        if (other == null) {
            return Reply.error(1, "该用户不存在或已注销");
        }
        if (other.id == user.id) {
            return Reply.error(1, "不能关注自己");
        }
        Set<Integer> followed = state(state).followed(user.id);
        boolean follow = !followed.remove(other.id);
        if (follow) {
            followed.add(other.id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("followed", follow);
        return Reply.ok(data);
    }

    /** A user's profile and posts; anyone may look, followed is the viewer's. */
    static Reply userHome(ApiRequest request) {
        State state = request.server.state();
        BbsState bbs = state(state);
        Accounts.User viewer = request.user();
        int id = request.intParam("user_id", 0);
        List<Post> posts = bbs.posts(p -> p.userId == id);
        Reply page = page(state, posts, request.intParam("page", 1), bbs.pageSize);
        JsonObject user = userJson(state, id);
        user.addProperty("followed", viewer != null && bbs.followed(viewer.id).contains(id));
        user.addProperty("posts_count", posts.size());
        user.addProperty("fans_count", bbs.fansCount(id));
        user.addProperty("is_deleted", state.accounts.byId(id) == null);
        JsonObject data = new JsonObject();
        data.add("user", user);
        data.add("posts_list", page.toJson().get("data"));
        return Reply.ok(data).with("has_next", page.toJson().get("has_next").getAsBoolean());
    }

    /** The users the viewer follows, or the viewer's fans, with both directions marked. */
    static Reply followList(ApiRequest request, boolean follows) {
        State state = request.server.state();
        BbsState bbs = state(state);
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(1, NOT_LOGGED_IN);
        }
        List<Integer> ids = new ArrayList<>();
        if (follows) {
            ids.addAll(bbs.followed(user.id));
        } else {
            for (Map.Entry<Integer, Set<Integer>> entry : bbs.follows.entrySet()) {
                if (entry.getValue().contains(user.id)) {
                    ids.add(entry.getKey());
                }
            }
        }
        JsonArray data = new JsonArray();
        for (int id : ids) {
            if (state.accounts.byId(id) == null) {
                continue;
            }
            JsonObject json = userJson(state, id);
            json.addProperty("followed", bbs.followed(user.id).contains(id));
            json.addProperty("is_fans", bbs.followed(id).contains(user.id));
            data.add(json);
        }
        return Reply.ok(data);
    }
}
