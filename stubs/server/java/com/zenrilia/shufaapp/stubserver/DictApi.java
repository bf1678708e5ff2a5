package com.zenrilia.shufaapp.stubserver;

import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * /dict/... and the converter: calligraphy dictionary (dict.json: characters with images per style
 * and author), simplified/traditional conversion (opencc4j).
 */
class DictApi {

    static void register(StubServer server) {
        server.route("/dict/search", DictApi::search);
        server.route("/dict/detail", DictApi::detail);
        server.route("/widgets/cn_convert", DictApi::convert);
    }

    static JsonObject data(ApiRequest request) {
        return request.server.state().data("dict");
    }

    /** Every image of the dictionary. */
    static List<JsonObject> images(ApiRequest request) {
        List<JsonObject> images = new ArrayList<>();
        for (JsonElement element : data(request).getAsJsonArray("images")) {
            images.add(element.getAsJsonObject());
        }
        return images;
    }

    static JsonObject image(ApiRequest request, int id) {
        for (JsonObject image : images(request)) {
            if (image.get("id").getAsInt() == id) {
                return image;
            }
        }
        return null;
    }

    private static JsonObject byId(ApiRequest request, String list, int id) {
        for (JsonElement element : data(request).getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static String authorName(ApiRequest request, JsonObject image) {
        JsonObject author = byId(request, "authors", image.get("author_id").getAsInt());
        return author == null ? "" : author.get("name").getAsString();
    }

    static String imageUrl(ApiRequest request, JsonObject image) {
        // Every image URL points at this stub's own /files/ route, where FileApi draws a plain
        // coloured oval from the path, so the app never receives an actual calligraphy image of
        // the character, only a placeholder whose colour depends on the id.
        return request.server.state().url("/files/dict/" + image.get("id").getAsInt() + ".png?w=300&h=300");
    }

    /** The character a search key stands for, or null when it was not made with the shared password. */
    static String decryptKey(String key) {
        try {
            byte[] plain = new AES256JNCryptor().decryptData(Base64.getMimeDecoder().decode(key),
                    StubServer.setting("SHUFA_CNCHAR_ENCODE_KEY", "").toCharArray());
            return new String(plain, StandardCharsets.UTF_8);
        } catch (CryptorException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The images of the key's first character in one style, originals or vectors. */
    static Reply search(ApiRequest request) {
        String text = decryptKey(request.param("key"));
        if (text == null || text.isEmpty()) {
            return Reply.error(1, "检索参数无效");
        }
        String cnChar = text.substring(0, text.offsetByCodePoints(0, 1));
        int type = request.intParam("type", 5);
        boolean isOrigin = !"0".equals(request.param("is_origin"));
        JsonArray items = new JsonArray();
        for (JsonObject image : images(request)) {
            if (image.get("cn_char").getAsString().equals(cnChar) && image.get("type").getAsInt() == type
                    && image.get("is_origin").getAsBoolean() == isOrigin) {
                JsonObject item = new JsonObject();
                item.addProperty("id", image.get("id").getAsInt());
                item.addProperty("cn_char", cnChar);
                item.addProperty("url", imageUrl(request, image));
                item.addProperty("author", authorName(request, image));
                items.add(item);
            }
        }
        return Reply.ok(items);
    }

    /** One image with its author and, for an original, the copybook it comes from. */
    static Reply detail(ApiRequest request) {
        JsonObject image = image(request, request.intParam("id", 0));
        if (image == null) {
            return Reply.error(1, "该字不存在");
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", image.get("id").getAsInt());
        item.addProperty("cn_char", image.get("cn_char").getAsString());
        item.addProperty("url", imageUrl(request, image));
        item.addProperty("author_id", image.get("author_id").getAsInt());
        item.addProperty("author", authorName(request, image));
        item.addProperty("type", image.get("type").getAsInt());
        item.addProperty("is_origin", image.get("is_origin").getAsBoolean());
        JsonObject book = byId(request, "books", image.get("book_id").getAsInt());
        item.addProperty("book_id", book == null ? 0 : book.get("id").getAsInt());
        if (book != null) {
            item.addProperty("book_name", book.get("name").getAsString());
        }
        return Reply.ok(item);
    }

    /** is_on 0: to traditional; 1: to simplified. */
    static Reply convert(ApiRequest request) {
        String text = request.param("text");
        if (text.trim().isEmpty()) {
            return Reply.error(1, "请输入要转换的内容");
        }
        String isOn = request.param("is_on");
        if ("0".equals(isOn)) {
            return Reply.ok(ZhConverterUtil.toTraditional(text));
        }
        if ("1".equals(isOn)) {
            return Reply.ok(ZhConverterUtil.toSimple(text));
        }
        return Reply.error(1, "转换类型无效");
    }
}
