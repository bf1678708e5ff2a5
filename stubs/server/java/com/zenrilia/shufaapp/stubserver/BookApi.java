package com.zenrilia.shufaapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * /book/...: copybook catalogue (lists, authors, search, detail, page images, single-character
 * copybooks), library sync, original-image downloads with a daily quota and the single-copybook
 * zips. Catalogue from data/book.json; libraries and download counts per user in BookState.
 *
 * Downloads are served under /oss/<key> and need the Authorization header that the API handed out
 * with the URL (an HMAC of the date and the key), as an image store with signed requests would.
 */
public class BookApi {

    /** What users changed: their synced libraries and their downloads. */
    static class BookState {
        final Map<Integer, JsonObject> libraries = new HashMap<>();
        /** user id -> day -> copybook ids whose originals were handed out that day. */
        final Map<Integer, Map<LocalDate, Set<Integer>>> downloads = new HashMap<>();
        final Map<Integer, Integer> downloadSuccessCount = new HashMap<>();
    }

    /** The user's synced library as JSON text (ids by directory), or null; for tests. */
    public static String library(StubServer server, int userId) {
        JsonObject library = server.state().area(BookState.class, BookState::new).libraries.get(userId);
        return library == null ? null : library.toString();
    }

    /** How many copybook downloads the user reported as finished; for tests. */
    public static int downloadSuccessCount(StubServer server, int userId) {
        return server.state().area(BookState.class, BookState::new).downloadSuccessCount.getOrDefault(userId, 0);
    }

    private static final String OSS_PREFIX = "/oss/";
    private static final byte[] OSS_SECRET = new byte[20];

    static {
        new SecureRandom().nextBytes(OSS_SECRET);
    }

    static void register(StubServer server) {
        server.route("/book/new_books", r -> list(r, book -> true));
        server.route("/book/rec_books", r -> list(r, book -> book.get("rec").getAsBoolean()));
        server.route("/book/vip_books", r -> list(r, book -> book.get("is_vip").getAsBoolean()));
        server.route("/book/new_user_rec_books", BookApi::newUserRecBooks);
        server.route("/book/book_detail", BookApi::detail);
        server.route("/book/book_images", BookApi::images);
        server.route("/book/author_list", BookApi::authorList);
        server.route("/book/author_book_list", BookApi::authorBookList);
        server.route("/book/search_books", BookApi::search);
        server.route("/book/single_books_list", BookApi::singleBooksList);
        server.route("/book/single_book_image_list", BookApi::singleImageList);
        server.route("/book/single_book_all_image_ids", BookApi::singleAllImageIds);
        server.route("/book/single_book_image_detail", BookApi::singleImageDetail);
        server.route("/book/single_book_all_images", BookApi::singleAllImages);
        server.route("/book/single_book_download", BookApi::singleDownload);
        server.route("/book/check_download_copybook", BookApi::checkDownload);
        server.route("/book/download_copybook_success", BookApi::downloadSuccess);
        server.route("/book/library_sync", BookApi::librarySync);
        server.raw(OSS_PREFIX, exchange -> serveOss(server, exchange));
    }

    // ---- catalogue ----

    private static JsonObject data(ApiRequest request) {
        return request.server.state().data("book");
    }

    private static BookState state(ApiRequest request) {
        return request.server.state().area(BookState.class, BookState::new);
    }

    private static List<JsonObject> books(ApiRequest request, Predicate<JsonObject> filter) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement element : data(request).getAsJsonArray("books")) {
            if (filter.test(element.getAsJsonObject())) {
                books.add(element.getAsJsonObject());
            }
        }
        books.sort(Comparator.comparingDouble((JsonObject book) -> book.get("add_time").getAsDouble()).reversed());
        return books;
    }

    private static JsonObject book(ApiRequest request, int id) {
        for (JsonElement element : data(request).getAsJsonArray("books")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject author(ApiRequest request, int id) {
        for (JsonElement element : data(request).getAsJsonArray("authors")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String authorName(ApiRequest request, JsonObject book) {
        JsonObject author = author(request, book.get("author_id").getAsInt());
        return author == null ? "" : author.get("name").getAsString();
    }

    /** CopybookListItem: what lists, the library and its sync show of a copybook. */
    private static JsonObject listItem(ApiRequest request, JsonObject book) {
        JsonObject item = new JsonObject();
        item.add("id", book.get("id"));
        item.add("name", book.get("name"));
        item.addProperty("author", authorName(request, book));
        item.addProperty("album_url", request.server.state().url("/files/album/" + book.get("id").getAsInt() + ".png"));
        item.add("is_vip", book.get("is_vip"));
        item.add("add_time", book.get("add_time"));
        item.add("is_single", book.get("is_single"));
        return item;
    }

    private static JsonArray listItems(ApiRequest request, List<JsonObject> books) {
        JsonArray items = new JsonArray();
        for (JsonObject book : books) {
            items.add(listItem(request, book));
        }
        return items;
    }

    /** Newest first, page_size a page (pages from 1); a page past the end is empty. */
    static Reply list(ApiRequest request, Predicate<JsonObject> filter) {
        List<JsonObject> books = books(request, filter);
        int size = data(request).get("page_size").getAsInt();
        int page = Math.max(1, request.intParam("page", 1));
        int from = Math.min(books.size(), (page - 1) * size);
        int to = Math.min(books.size(), from + size);
        return Reply.ok(listItems(request, books.subList(from, to)));
    }

    static Reply newUserRecBooks(ApiRequest request) {
        return Reply.ok(listItems(request, books(request, book -> book.get("new_user_rec").getAsBoolean())));
    }

    private static Reply noSuchBook() {
        return Reply.error(404, "字帖不存在");
    }

    private static JsonArray imageItems(JsonObject book) {
        return book.has("image_items") ? book.getAsJsonArray("image_items") : new JsonArray();
    }

    static Reply detail(ApiRequest request) {
        JsonObject book = book(request, request.intParam("id", 0));
        if (book == null) {
            return noSuchBook();
        }
        JsonObject detail = listItem(request, book);
        detail.add("author_id", book.get("author_id"));
        detail.add("intro", book.get("intro"));
        detail.add("image_items", imageItems(book));
        return Reply.ok(detail);
    }

    static Reply images(ApiRequest request) {
        JsonObject book = book(request, request.intParam("id", 0));
        if (book == null) {
            return noSuchBook();
        }
        return Reply.ok(imageItems(book));
    }

    /** Dynasties in order, each with the authors who have copybooks here. */
    static Reply authorList(ApiRequest request) {
        Set<Integer> withBooks = new HashSet<>();
        for (JsonObject book : books(request, book -> true)) {
            withBooks.add(book.get("author_id").getAsInt());
        }
        JsonArray dynasties = new JsonArray();
        for (JsonElement dynasty : data(request).getAsJsonArray("dynasties")) {
            JsonArray authors = new JsonArray();
            for (JsonElement element : data(request).getAsJsonArray("authors")) {
                JsonObject author = element.getAsJsonObject();
                if (author.get("dynasty").equals(dynasty) && withBooks.contains(author.get("id").getAsInt())) {
                    JsonObject item = new JsonObject();
                    item.add("id", author.get("id"));
                    item.add("name", author.get("name"));
                    authors.add(item);
                }
            }
            if (authors.size() > 0) {
                JsonObject item = new JsonObject();
                item.add("name", dynasty);
                item.add("authors", authors);
                dynasties.add(item);
            }
        }
        return Reply.ok(dynasties);
    }

    static Reply authorBookList(ApiRequest request) {
        int authorId = request.intParam("author_id", 0);
        if (author(request, authorId) == null) {
            return Reply.error(404, "书法家不存在");
        }
        return Reply.ok(listItems(request, books(request, book -> book.get("author_id").getAsInt() == authorId)));
    }

    /** Copybooks whose name or author contains the keywords; none for blank keywords. */
    static Reply search(ApiRequest request) {
        String keywords = request.param("keywords").trim();
        if (keywords.isEmpty()) {
            return Reply.ok(new JsonArray());
        }
        return Reply.ok(listItems(request, books(request, book -> book.get("name").getAsString().contains(keywords)
                || authorName(request, book).contains(keywords))));
    }

    // ---- single-character copybooks ----

    static Reply singleBooksList(ApiRequest request) {
        Map<Integer, JsonArray> byAuthor = new LinkedHashMap<>();
        for (JsonObject book : books(request, book -> book.get("is_single").getAsBoolean())) {
            byAuthor.computeIfAbsent(book.get("author_id").getAsInt(), id -> new JsonArray()).add(listItem(request, book));
        }
        JsonArray authors = new JsonArray();
        for (Map.Entry<Integer, JsonArray> entry : byAuthor.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("id", entry.getKey());
            item.add("name", author(request, entry.getKey()).get("name"));
            item.add("books", entry.getValue());
            authors.add(item);
        }
        return Reply.ok(authors);
    }

    private static JsonObject singleBook(ApiRequest request, int id) {
        JsonObject book = book(request, id);
        return book != null && book.get("is_single").getAsBoolean() ? book : null;
    }

    /** The characters of a single-character copybook; image ids are book id * 1000 + position. */
    private static List<String> chars(JsonObject book) {
        List<String> chars = new ArrayList<>();
        book.get("chars").getAsString().codePoints().forEach(c -> chars.add(new String(Character.toChars(c))));
        return chars;
    }

    private static int imageId(JsonObject book, int index) {
        return book.get("id").getAsInt() * 1000 + index + 1;
    }

    private static JsonObject singleImage(ApiRequest request, JsonObject book, int index) {
        JsonObject item = new JsonObject();
        item.addProperty("id", imageId(book, index));
        item.addProperty("cn_char", chars(book).get(index));
        item.addProperty("url", request.server.state().url("/files/single/" + book.get("id").getAsInt() + "/" + (index + 1) + ".png?w=300&h=300"));
        return item;
    }

    static Reply singleImageList(ApiRequest request) {
        JsonObject book = singleBook(request, request.intParam("id", 0));
        if (book == null) {
            return noSuchBook();
        }
        int count = chars(book).size();
        int size = data(request).get("single_page_size").getAsInt();
        int pages = (count + size - 1) / size;
        int page = request.intParam("page", 1);
        if (page < 1 || page > pages) {
            return Reply.error(1, "没有这一页");
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(count, page * size); i++) {
            JsonObject item = singleImage(request, book, i);
            item.addProperty("index", i);
            items.add(item);
        }
        return Reply.ok(items).with("pages", pages).with("has_next", page < pages);
    }

    static Reply singleAllImageIds(ApiRequest request) {
        JsonObject book = singleBook(request, request.intParam("id", 0));
        if (book == null) {
            return noSuchBook();
        }
        JsonArray ids = new JsonArray();
        for (int i = 0; i < chars(book).size(); i++) {
            ids.add(imageId(book, i));
        }
        return Reply.ok(ids);
    }

    static Reply singleImageDetail(ApiRequest request) {
        int imageId = request.intParam("id", 0);
        JsonObject book = singleBook(request, imageId / 1000);
        int index = imageId % 1000 - 1;
        if (book == null || index < 0 || index >= chars(book).size()) {
            return Reply.error(404, "图片不存在");
        }
        JsonObject detail = singleImage(request, book, index);
        detail.add("author_id", book.get("author_id"));
        detail.addProperty("author", authorName(request, book));
        return Reply.ok(detail);
    }

    private static JsonArray downloadItems(JsonObject book) {
        JsonArray items = new JsonArray();
        List<String> chars = chars(book);
        for (int i = 0; i < chars.size(); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", imageId(book, i));
            item.addProperty("cn_char", chars.get(i));
            items.add(item);
        }
        return items;
    }

    static Reply singleAllImages(ApiRequest request) {
        JsonObject book = singleBook(request, request.intParam("id", 0));
        if (book == null) {
            return noSuchBook();
        }
        JsonObject authorInfo = new JsonObject();
        authorInfo.add("author_id", book.get("author_id"));
        authorInfo.addProperty("author", authorName(request, book));
        JsonObject data = new JsonObject();
        data.add("image_list", downloadItems(book));
        data.add("author_info", authorInfo);
        return Reply.ok(data);
    }

    private static Reply notLoggedIn() {
        return Reply.error(101, "请先登录");
    }

    /** The zip of every character (1.jpg, 2.jpg, ... in image_list order), for VIP users only. */
    static Reply singleDownload(ApiRequest request) {
        Accounts.User user = request.user();
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject book = singleBook(request, request.intParam("id", 0));
        if (book == null) {
            return noSuchBook();
        }
        if (!user.vip) {
            return Reply.error(206, "只有VIP会员才可以离线下载单字字帖");
        }
        JsonObject zipInfo = signedUrl(request, "single/" + book.get("id").getAsInt() + ".zip");
        zipInfo.addProperty("zip_url", zipInfo.remove("url").getAsString());
        zipInfo.add("author_id", book.get("author_id"));
        zipInfo.addProperty("author", authorName(request, book));
        zipInfo.add("book_id", book.get("id"));
        JsonObject data = new JsonObject();
        data.add("zip_info", zipInfo);
        data.add("image_list", downloadItems(book));
        return Reply.ok(data);
    }

    // ---- original images ----

    /**
     * Hands out the originals of the given keys (image key + style) in their order: 206 for a VIP
     * copybook and 205 past the daily number of copybooks for users without VIP; VIP users get
     * them without watermark.
     */
    static Reply checkDownload(ApiRequest request) {
        Accounts.User user = request.user();
        if (user == null) {
            return notLoggedIn();
        }
        int copybookId = request.intParam("copybook_id", 0);
        JsonObject book = book(request, copybookId);
        if (book == null || book.get("is_single").getAsBoolean()) {
            return noSuchBook();
        }
        JsonArray keys;
        try {
            keys = new JsonParser().parse(request.param("oss_keys")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.error(400, "参数错误");
        }
        Set<String> bookKeys = new HashSet<>();
        for (JsonElement item : imageItems(book)) {
            bookKeys.add(item.getAsJsonObject().get("image_oss_key").getAsString());
        }
        List<String> imageKeys = new ArrayList<>();
        for (JsonElement key : keys) {
            String imageKey = key.getAsString().replaceFirst("@!.*$", "");
            if (!bookKeys.contains(imageKey)) {
                return Reply.error(400, "图片不属于这本字帖");
            }
            imageKeys.add(imageKey);
        }
        if (book.get("is_vip").getAsBoolean() && !user.vip) {
            return Reply.error(206, "VIP会员字帖");
        }
        Set<Integer> today = state(request).downloads.computeIfAbsent(user.id, id -> new HashMap<>())
                .computeIfAbsent(LocalDate.now(ZoneOffset.UTC), day -> new HashSet<>());
        if (!user.vip && !today.contains(copybookId) && today.size() >= data(request).get("daily_download_limit").getAsInt()) {
            return Reply.error(205, "今日下载次数已用完");
        }
        today.add(copybookId);
        JsonArray data = new JsonArray();
        for (String imageKey : imageKeys) {
            JsonObject item = signedUrl(request, imageKey);
            item.addProperty("is_remove_watermark", user.vip);
            data.add(item);
        }
        return Reply.ok(data);
    }

    static Reply downloadSuccess(ApiRequest request) {
        Accounts.User user = request.user();
        if (user == null) {
            return notLoggedIn();
        }
        state(request).downloadSuccessCount.merge(user.id, 1, Integer::sum);
        return Reply.ok(new JsonObject());
    }

    /** A URL under /oss/ with the Date and Authorization headers its download needs. */
    private static JsonObject signedUrl(ApiRequest request, String key) {
        String date = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC));
        JsonObject item = new JsonObject();
        item.addProperty("url", request.server.state().url(OSS_PREFIX + key));
        item.addProperty("authorization", authorization(date, key));
        item.addProperty("date", date);
        return item;
    }

    static String authorization(String date, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(OSS_SECRET, "HmacSHA1"));
            byte[] sign = mac.doFinal(("GET\n" + date + "\n/" + key).getBytes(StandardCharsets.UTF_8));
            return "OSS stub:" + Base64.getEncoder().encodeToString(sign);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** GET /oss/<key>: page images and single-copybook zips, refused without a valid signature. */
    private static void serveOss(StubServer server, HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(OSS_PREFIX.length());
        String date = exchange.getRequestHeaders().getFirst("Date");
        String given = exchange.getRequestHeaders().getFirst("Authorization");
        // Only the signature is checked here, so a URL with its Date and Authorization stays
        // usable for as long as the process keeps its random OSS_SECRET; a signed-request object
        // store such as OSS also refuses a request whose Date is too far from its own clock.
        if (date == null || given == null || !given.equals(authorization(date, key))) {
            StubServer.send(exchange, 403, "text/plain", "bad signature".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (key.startsWith("single/") && key.endsWith(".zip")) {
            int id = Integer.parseInt(key.substring("single/".length(), key.length() - ".zip".length()));
            StubServer.send(exchange, 200, "application/zip", singleZip(server, id));
        } else {
            StubServer.send(exchange, 200, "image/png", FileApi.png("/" + key, 600, 900));
        }
    }

    /** Placeholder images 1.jpg... of every character, encrypted with the zip password setting. */
    private static byte[] singleZip(StubServer server, int id) throws IOException {
        JsonObject book = null;
        for (JsonElement element : server.state().data("book").getAsJsonArray("books")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                book = element.getAsJsonObject();
            }
        }
        if (book == null || !book.get("is_single").getAsBoolean()) {
            throw new IOException("no single copybook " + id);
        }
        String password = StubServer.setting("SHUFA_ZIP_PASSWORD", "");
        File dir = Files.createTempDirectory("single-zip").toFile();
        File file = new File(dir, id + ".zip");
        try {
            ZipFile zip = new ZipFile(file);
            for (int i = 0; i < chars(book).size(); i++) {
                ZipParameters parameters = new ZipParameters();
                parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
                parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
                if (!password.isEmpty()) {
                    parameters.setEncryptFiles(true);
                    parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
                    parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
                    parameters.setPassword(password);
                }
                parameters.setSourceExternalStream(true);
                parameters.setFileNameInZip((i + 1) + ".jpg");
                zip.addStream(new ByteArrayInputStream(FileApi.png("/single/" + id + "/" + (i + 1), 300, 300)), parameters);
            }
            return Files.readAllBytes(file.toPath());
        } catch (net.lingala.zip4j.exception.ZipException e) {
            throw new IOException(e);
        } finally {
            file.delete();
            dir.delete();
        }
    }

    // ---- library sync ----

    /**
     * Keeps each user's library (ids by directory) with its last_sync_id. A client at least as new
     * as the stored library replaces it; an older one is told to update and gets the stored one.
     * merge=true joins both into one, newer than either.
     */
    static Reply librarySync(ApiRequest request) {
        Accounts.User user = request.user();
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject client;
        try {
            client = new JsonParser().parse(request.param("library_json_str")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.error(400, "字帖库数据格式错误");
        }
        Map<Integer, JsonObject> libraries = state(request).libraries;
        JsonObject stored = libraries.get(user.id);
        boolean needUpdate = false;
        if (stored == null) {
            libraries.put(user.id, client);
        } else if ("true".equals(request.param("merge"))) {
            // The app takes the merge only where its own copy lacks something the server holds.
            JsonObject merged = merge(stored, client);
            needUpdate = !merged.get("copybooks").equals(array(client, "copybooks"))
                    || !merged.get("directories").equals(array(client, "directories"));
            libraries.put(user.id, needUpdate ? merged : client);
        } else if (client.get("last_sync_id").getAsInt() >= stored.get("last_sync_id").getAsInt()) {
            libraries.put(user.id, client);
        } else {
            needUpdate = true;
        }
        JsonObject data = new JsonObject();
        data.addProperty("local_library_need_update", needUpdate);
        data.addProperty("library_json_str", expand(request, libraries.get(user.id)).toString());
        return Reply.ok(data);
    }

    /** Every copybook of both, each once; directories joined by name; last_sync_id above both. */
    private static JsonObject merge(JsonObject a, JsonObject b) {
        Set<Integer> seen = new HashSet<>();
        Map<String, JsonArray> directories = new LinkedHashMap<>();
        for (JsonObject library : new JsonObject[]{a, b}) {
            for (JsonElement dir : array(library, "directories")) {
                JsonArray books = directories.computeIfAbsent(dir.getAsJsonObject().get("name").getAsString(), n -> new JsonArray());
                for (JsonElement book : array(dir.getAsJsonObject(), "copybooks")) {
                    if (seen.add(book.getAsJsonObject().get("id").getAsInt())) {
                        books.add(book);
                    }
                }
            }
        }
        JsonArray loose = new JsonArray();
        for (JsonObject library : new JsonObject[]{a, b}) {
            for (JsonElement book : array(library, "copybooks")) {
                if (seen.add(book.getAsJsonObject().get("id").getAsInt())) {
                    loose.add(book);
                }
            }
        }
        JsonObject merged = new JsonObject();
        merged.addProperty("last_sync_id", Math.max(a.get("last_sync_id").getAsInt(), b.get("last_sync_id").getAsInt()) + 1);
        merged.add("copybooks", loose);
        JsonArray dirs = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : directories.entrySet()) {
            JsonObject dir = new JsonObject();
            dir.addProperty("name", entry.getKey());
            dir.add("copybooks", entry.getValue());
            dirs.add(dir);
        }
        merged.add("directories", dirs);
        return merged;
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonArray() ? object.getAsJsonArray(name) : new JsonArray();
    }

    /** The stored library with each id replaced by the copybook it names (unknown ids dropped). */
    private static JsonObject expand(ApiRequest request, JsonObject library) {
        JsonObject expanded = new JsonObject();
        expanded.add("last_sync_id", library.get("last_sync_id"));
        expanded.add("copybooks", expandBooks(request, array(library, "copybooks")));
        JsonArray dirs = new JsonArray();
        for (JsonElement dir : array(library, "directories")) {
            JsonObject item = new JsonObject();
            item.add("name", dir.getAsJsonObject().get("name"));
            item.add("copybooks", expandBooks(request, array(dir.getAsJsonObject(), "copybooks")));
            dirs.add(item);
        }
        expanded.add("directories", dirs);
        return expanded;
    }

    private static JsonArray expandBooks(ApiRequest request, JsonArray ids) {
        JsonArray books = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject book = book(request, id.getAsJsonObject().get("id").getAsInt());
            if (book != null) {
                books.add(listItem(request, book));
            }
        }
        return books;
    }
}
