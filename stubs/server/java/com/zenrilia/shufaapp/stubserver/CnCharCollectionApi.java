package com.zenrilia.shufaapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /cnchar_collection/...: character collections. Each belongs to the token's user; each character
 * gets an image of the chosen style from the dictionary data (dict.json), by the first chosen
 * author who wrote it, or success=false when none did.
 */
class CnCharCollectionApi {
    /** What the app lets a user without VIP keep (the same limits as its own checks). */
    static final int MAX_COLLECTIONS = 10;
    static final int MAX_CHARS = 100;

    static class Collection {
        int id;
        int ownerId;
        String title;
        /** One row per line of the content; each cell an image item. */
        List<List<JsonObject>> items = new ArrayList<>();
    }

    /** The collections users made since the last reset. */
    static class CollectionsState {
        final List<Collection> collections = new ArrayList<>();
        int nextId = 1;
    }

    static void register(StubServer server) {
        server.route("/cnchar_collection/item_list", request -> withUser(request, CnCharCollectionApi::itemList));
        server.route("/cnchar_collection/rec_authors", request -> withUser(request, CnCharCollectionApi::recAuthors));
        server.route("/cnchar_collection/new", request -> withUser(request, CnCharCollectionApi::create));
        server.route("/cnchar_collection/detail", request -> withUser(request, CnCharCollectionApi::detail));
        server.route("/cnchar_collection/change_title", request -> withUser(request, CnCharCollectionApi::changeTitle));
        server.route("/cnchar_collection/change_image", request -> withUser(request, CnCharCollectionApi::changeImage));
        server.route("/cnchar_collection/delete_collect", request -> withUser(request, CnCharCollectionApi::delete));
        server.route("/cnchar_collection/can_select_images", request -> withUser(request, CnCharCollectionApi::canSelectImages));
    }

    interface UserEndpoint {
        Reply handle(ApiRequest request, Accounts.User user);
    }

    private static Reply withUser(ApiRequest request, UserEndpoint endpoint) {
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(1, "请先登录");
        }
        return endpoint.handle(request, user);
    }

    private static CollectionsState state(ApiRequest request) {
        return request.server.state().area(CollectionsState.class, CollectionsState::new);
    }

    private static List<Collection> collectionsOf(ApiRequest request, Accounts.User user) {
        List<Collection> mine = new ArrayList<>();
        for (Collection collection : state(request).collections) {
            if (collection.ownerId == user.id) {
                mine.add(collection);
            }
        }
        return mine;
    }

    private static Collection owned(ApiRequest request, Accounts.User user, int id) {
        for (Collection collection : collectionsOf(request, user)) {
            if (collection.id == id) {
                return collection;
            }
        }
        return null;
    }

    /** A cell of the grid: the app's CnCharCollectionDetailImageItem for a dictionary image. */
    private static JsonObject imageItem(ApiRequest request, JsonObject image) {
        JsonObject item = new JsonObject();
        item.addProperty("id", image.get("id").getAsInt());
        item.addProperty("cn_char", image.get("cn_char").getAsString());
        item.addProperty("cn_type", image.get("type").getAsInt());
        item.addProperty("author", DictApi.authorName(request, image));
        item.addProperty("url", DictApi.imageUrl(request, image));
        item.addProperty("success", true);
        return item;
    }

    private static JsonObject missingItem(String cnChar, int type) {
        JsonObject item = new JsonObject();
        item.addProperty("id", 0);
        item.addProperty("cn_char", cnChar);
        item.addProperty("cn_type", type);
        item.addProperty("author", "");
        item.addProperty("success", false);
        return item;
    }

    /** Newest first; up to 4 cells each: image URLs, or the character where it has none. */
    static Reply itemList(ApiRequest request, Accounts.User user) {
        List<Collection> mine = collectionsOf(request, user);
        JsonArray list = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            Collection collection = mine.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", collection.id);
            item.addProperty("title", collection.title);
            JsonArray images = new JsonArray();
            for (List<JsonObject> row : collection.items) {
                for (JsonObject cell : row) {
                    if (images.size() < 4) {
                        images.add(cell.get("success").getAsBoolean() ? cell.get("url").getAsString() : cell.get("cn_char").getAsString());
                    }
                }
            }
            item.add("images", images);
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** For each style in order, the authors the dictionary has images of in it. */
    static Reply recAuthors(ApiRequest request, Accounts.User user) {
        JsonObject dict = DictApi.data(request);
        JsonArray types = dict.getAsJsonArray("types");
        JsonArray list = new JsonArray();
        for (int type = 1; type <= types.size(); type++) {
            JsonArray authors = new JsonArray();
            for (JsonElement element : dict.getAsJsonArray("authors")) {
                String name = element.getAsJsonObject().get("name").getAsString();
                for (JsonObject image : DictApi.images(request)) {
                    if (image.get("type").getAsInt() == type
                            && image.get("author_id").getAsInt() == element.getAsJsonObject().get("id").getAsInt()) {
                        authors.add(name);
                        break;
                    }
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("type_title", types.get(type - 1).getAsString());
            item.add("authors", authors);
            list.add(item);
        }
        return Reply.ok(list);
    }

    /** The image of a character in a style by the first of the authors who wrote it, or null. */
    private static JsonObject findImage(ApiRequest request, String cnChar, int type, List<String> authors) {
        for (String author : authors) {
            JsonObject fallback = null;
            for (JsonObject image : DictApi.images(request)) {
                if (image.get("cn_char").getAsString().equals(cnChar) && image.get("type").getAsInt() == type
                        && DictApi.authorName(request, image).equals(author)) {
                    if (image.get("is_origin").getAsBoolean()) {
                        return image;
                    }
                    if (fallback == null) {
                        fallback = image;
                    }
                }
            }
            if (fallback != null) {
                return fallback;
            }
        }
        return null;
    }

    static Reply create(ApiRequest request, Accounts.User user) {
        int type = request.intParam("cn_type", 5);
        if (type < 1 || type > DictApi.data(request).getAsJsonArray("types").size()) {
            return Reply.error(1, "书体无效");
        }
        List<String> authors = new ArrayList<>();
        try {
            for (JsonElement element : new JsonParser().parse(request.param("authors")).getAsJsonArray()) {
                authors.add(element.getAsString());
            }
        } catch (JsonParseException | IllegalStateException e) {
            return Reply.error(1, "书法家参数无效");
        }
        if (authors.isEmpty()) {
            return Reply.error(1, "请添加您想要集字的书法家");
        }
        List<String> lines = new ArrayList<>();
        int count = 0;
        for (String line : request.param("content").split("\n")) {
            String kept = line.replaceAll("[^\u4e00-\u9fa5]", "");
            if (!kept.isEmpty()) {
                lines.add(kept);
                count += kept.length();
            }
        }
        if (lines.isEmpty()) {
            return Reply.error(1, "请先输入要集字的内容");
        }
        if (!user.vip && count > MAX_CHARS) {
            return Reply.error(1, "普通用户的集字字数不能超过" + MAX_CHARS + "个字");
        }
        if (!user.vip && collectionsOf(request, user).size() >= MAX_COLLECTIONS) {
            return Reply.error(1, "普通会员只能保存" + MAX_COLLECTIONS + "个集字结果");
        }
        Collection collection = new Collection();
        collection.id = state(request).nextId++;
        collection.ownerId = user.id;
        String joined = String.join("", lines);
        collection.title = joined.length() > 10 ? joined.substring(0, 10) : joined;
        for (String line : lines) {
            List<JsonObject> row = new ArrayList<>();
            for (int i = 0; i < line.length(); i++) {
                String cnChar = line.substring(i, i + 1);
                JsonObject image = findImage(request, cnChar, type, authors);
                row.add(image == null ? missingItem(cnChar, type) : imageItem(request, image));
            }
            collection.items.add(row);
        }
        state(request).collections.add(collection);
        return Reply.ok(detailJson(collection));
    }

    private static JsonObject detailJson(Collection collection) {
        JsonObject detail = new JsonObject();
        detail.addProperty("id", collection.id);
        detail.addProperty("title", collection.title);
        JsonArray rows = new JsonArray();
        for (List<JsonObject> row : collection.items) {
            JsonArray cells = new JsonArray();
            for (JsonObject cell : row) {
                cells.add(cell.deepCopy());
            }
            rows.add(cells);
        }
        detail.add("items", rows);
        return detail;
    }

    static Reply detail(ApiRequest request, Accounts.User user) {
        Collection collection = owned(request, user, request.intParam("collect_id", 0));
        return collection == null ? Reply.error(1, "集字不存在") : Reply.ok(detailJson(collection));
    }

    static Reply changeTitle(ApiRequest request, Accounts.User user) {
        Collection collection = owned(request, user, request.intParam("collect_id", 0));
        if (collection == null) {
            return Reply.error(1, "集字不存在");
        }
        String title = request.param("title").trim();
        if (title.isEmpty()) {
            return Reply.error(1, "标题不能为空");
        }
        collection.title = title;
        return Reply.ok(null);
    }

    /** Puts another image of the same character into one cell. */
    static Reply changeImage(ApiRequest request, Accounts.User user) {
        Collection collection = owned(request, user, request.intParam("collect_id", 0));
        if (collection == null) {
            return Reply.error(1, "集字不存在");
        }
        int row = request.intParam("row", -1);
        int column = request.intParam("column", -1);
        if (row < 0 || row >= collection.items.size() || column < 0 || column >= collection.items.get(row).size()) {
            return Reply.error(1, "位置无效");
        }
        JsonObject image = DictApi.image(request, request.intParam("image_id", 0));
        List<JsonObject> cells = collection.items.get(row);
        if (image == null || !image.get("cn_char").getAsString().equals(cells.get(column).get("cn_char").getAsString())) {
            return Reply.error(1, "图片无效");
        }
        cells.set(column, imageItem(request, image));
        return Reply.ok(null);
    }

    /** collect_ids: a JSON array of ids; only the user's own are deleted. */
    static Reply delete(ApiRequest request, Accounts.User user) {
        List<Integer> ids = new ArrayList<>();
        try {
            for (JsonElement element : new JsonParser().parse(request.param("collect_ids")).getAsJsonArray()) {
                ids.add(element.getAsInt());
            }
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            return Reply.error(1, "参数无效");
        }
        state(request).collections.removeIf(collection -> collection.ownerId == user.id && ids.contains(collection.id));
        return Reply.ok(null);
    }

    /** The dictionary's images of a character in a style, grouped by author. */
    static Reply canSelectImages(ApiRequest request, Accounts.User user) {
        String cnChar = request.param("cn_char");
        int type = request.intParam("cn_type", 5);
        Map<String, JsonArray> byAuthor = new LinkedHashMap<>();
        for (JsonObject image : DictApi.images(request)) {
            if (image.get("cn_char").getAsString().equals(cnChar) && image.get("type").getAsInt() == type) {
                byAuthor.computeIfAbsent(DictApi.authorName(request, image), name -> new JsonArray()).add(imageItem(request, image));
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : byAuthor.entrySet()) {
            JsonObject author = new JsonObject();
            author.addProperty("author", entry.getKey());
            author.add("images", entry.getValue());
            list.add(author);
        }
        return Reply.ok(list);
    }
}
