package com.zenrilia.shufaapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * /mall_v2/...: goods, search and detail, from stubs/server/data/mall.json. Also the goods' detail
 * page of the shop host (GET /templates/pages/desc?id=...), which the app reads its detail images
 * from; the app's setting shufa.mall.detail.domain points that host here.
 */
class MallApi {

    static void register(StubServer server) {
        server.route("/mall_v2/index", MallApi::index);
        server.route("/mall_v2/search_goods", MallApi::searchGoods);
        server.route("/mall_v2/goods_detail", MallApi::goodsDetail);
        server.route("/mall_v2/search_hot_keywords", MallApi::hotKeywords);
        server.raw("/templates/pages/desc", exchange -> {
            Map<String, String> query = StubServer.parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] page = detailPage(server.state(), query.get("id")).getBytes(StandardCharsets.UTF_8);
            StubServer.send(exchange, 200, "text/html; charset=utf-8", page);
        });
    }

    private static JsonObject data(ApiRequest request) {
        return request.server.state().data("mall");
    }

    private static JsonObject goodsById(State state, String id) {
        for (JsonElement element : state.data("mall").getAsJsonArray("goods")) {
            JsonObject goods = element.getAsJsonObject();
            if (goods.get("item_id").getAsString().equals(id)) {
                return goods;
            }
        }
        return null;
    }

    /** A goods of the data file as the app's MallGoodsListItem reads it. */
    private static JsonObject listItem(State state, JsonObject goods) {
        String id = goods.get("item_id").getAsString();
        boolean hasCoupon = goods.get("has_coupon").getAsBoolean();
        JsonObject item = new JsonObject();
        item.addProperty("item_id", id);
        item.addProperty("title", goods.get("title").getAsString());
        // The album image is served by this stub's /files/ route as a generated placeholder, not
        // as a product photo.
        item.addProperty("album_url", state.url("/files/mall/goods/" + id + "/1.png?w=400&h=400"));
        item.addProperty("price", goods.get("price").getAsFloat());
        item.addProperty("volume", goods.get("volume").getAsInt());
        item.addProperty("item_description", goods.get("item_description").getAsString());
        item.addProperty("platform", goods.get("platform").getAsString());
        // The item link and the coupon share link below are fixed addresses on a reserved example
        // host, built from the id alone, so opening them never reaches a real shop or coupon page.
        item.addProperty("url", "https://shop.example/item?id=" + id);
        item.addProperty("has_coupon", hasCoupon);
        // The list cells show the price after the coupon for every goods, so these are 0 without one.
        item.addProperty("coupon_amount", hasCoupon ? goods.get("coupon_amount").getAsFloat() : 0f);
        item.addProperty("coupon_start_fee", hasCoupon ? goods.get("coupon_start_fee").getAsFloat() : 0f);
        item.addProperty("coupon_start_time", hasCoupon ? goods.get("coupon_start_time").getAsString() : "");
        item.addProperty("coupon_end_time", hasCoupon ? goods.get("coupon_end_time").getAsString() : "");
        item.addProperty("coupon_share_url", hasCoupon ? "https://shop.example/coupon?id=" + id : "");
        return item;
    }

    /** The goods of the requested page (1-based, page_size goods a page) as items. */
    private static JsonArray page(ApiRequest request, List<JsonObject> goods) {
        int size = data(request).get("page_size").getAsInt();
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(goods.size(), page * size); i++) {
            items.add(listItem(request.server.state(), goods.get(i)));
        }
        return items;
    }

    private static boolean hasNext(ApiRequest request, List<JsonObject> goods) {
        return Math.max(1, request.intParam("page", 1)) * data(request).get("page_size").getAsInt() < goods.size();
    }

    private static List<JsonObject> allGoods(ApiRequest request) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement element : data(request).getAsJsonArray("goods")) {
            goods.add(element.getAsJsonObject());
        }
        return goods;
    }

    /** The home page: banners and menus on every page, the recommended goods paged. */
    static Reply index(ApiRequest request) {
        State state = request.server.state();
        JsonObject mall = data(request);
        JsonObject home = new JsonObject();
        home.addProperty("search_rec_keywords", mall.get("search_rec_keywords").getAsString());
        JsonArray banners = new JsonArray();
        for (JsonElement element : mall.getAsJsonArray("top_banners")) {
            JsonObject source = element.getAsJsonObject();
            JsonObject banner = new JsonObject();
            banner.addProperty("album", state.url(source.get("album").getAsString()));
            banner.addProperty("type", source.get("type").getAsString());
            if (source.has("goods")) {
                banner.add("data", listItem(state, goodsById(state, source.get("goods").getAsString())));
            } else {
                banner.add("data", source.get("data"));
            }
            banners.add(banner);
        }
        home.add("top_banners", banners);
        JsonArray menus = new JsonArray();
        for (JsonElement element : mall.getAsJsonArray("menus")) {
            JsonObject menu = element.getAsJsonObject().deepCopy();
            menu.addProperty("icon", state.url(menu.get("icon").getAsString()));
            menus.add(menu);
        }
        home.add("menus", menus);
        // The home cards show the coupon and the price after it, so the home recommends the goods with one.
        List<JsonObject> recommended = new ArrayList<>();
        for (JsonObject goods : allGoods(request)) {
            if (goods.get("has_coupon").getAsBoolean()) {
                recommended.add(goods);
            }
        }
        home.add("goods", page(request, recommended));
        return Reply.ok(home).with("has_next", hasNext(request, recommended));
    }

    /** Every word of the keywords in the goods' title, description or category. */
    private static boolean matches(JsonObject goods, String keywords) {
        String text = (goods.get("title").getAsString() + " " + goods.get("item_description").getAsString()
                + " " + goods.get("category").getAsString()).toLowerCase(Locale.ROOT);
        for (String word : keywords.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** A price bound: integer text, or null for the text "null" (no bound). */
    private static Integer bound(ApiRequest request, String name) {
        String value = request.param(name).trim();
        if (value.isEmpty() || value.equals("null")) {
            return null;
        }
        return Integer.valueOf(value);
    }

    static Reply searchGoods(ApiRequest request) {
        String keywords = request.param("keywords");
        boolean onlyTmall = request.param("only_tmall").equals("true");
        boolean onlyFreeShipment = request.param("only_free_shipment").equals("true");
        boolean onlyHasCoupon = request.param("only_has_coupon").equals("true");
        Integer start;
        Integer end;
        try {
            start = bound(request, "start_price");
            end = bound(request, "end_price");
        } catch (NumberFormatException e) {
            return Reply.error(1, "价格区间格式不正确");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : allGoods(request)) {
            float price = goods.get("price").getAsFloat();
            if (!matches(goods, keywords)
                    || (onlyTmall && !goods.get("platform").getAsString().equals("天猫"))
                    || (onlyFreeShipment && !goods.get("free_shipment").getAsBoolean())
                    || (onlyHasCoupon && !goods.get("has_coupon").getAsBoolean())
                    || (start != null && price < start)
                    || (end != null && price > end)) {
                continue;
            }
            found.add(goods);
        }
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(goods -> goods.get("price").getAsDouble());
        switch (request.param("sort_type")) {
            case "volume":
                found.sort(Comparator.comparingInt((JsonObject goods) -> goods.get("volume").getAsInt()).reversed());
                break;
            case "goods_price_asc":
                found.sort(byPrice);
                break;
            case "goods_price_desc":
                found.sort(byPrice.reversed());
                break;
            case "default":
                break;
            default:
                return Reply.error(1, "未知的排序方式");
        }
        return Reply.ok(page(request, found)).with("has_next", hasNext(request, found));
    }

    static Reply goodsDetail(ApiRequest request) {
        State state = request.server.state();
        JsonObject goods = goodsById(state, request.param("taobao_goods_id"));
        if (goods == null) {
            return Reply.error(1, "商品不存在或已下架");
        }
        String id = goods.get("item_id").getAsString();
        JsonArray topImages = new JsonArray();
        for (int i = 1; i <= goods.get("images").getAsInt(); i++) {
            topImages.add(state.url("/files/mall/goods/" + id + "/" + i + ".png?w=750&h=750"));
        }
        JsonObject detail = new JsonObject();
        detail.add("top_images", topImages);
        detail.add("goods_info", listItem(state, goods));
        return Reply.ok(detail);
    }

    static Reply hotKeywords(ApiRequest request) {
        return Reply.ok(data(request).getAsJsonArray("hot_keywords"));
    }

    /**
     * The goods' detail page: its description modules in a Desc.init({...}) call, the detail images
     * in an enabled item_picture module. An unknown id gives a page without it.
     */
    static String detailPage(State state, String id) {
        JsonObject goods = id == null ? null : goodsById(state, id);
        if (goods == null) {
            return "<html><body>商品不存在</body></html>";
        }
        JsonArray pictures = new JsonArray();
        int index = 1;
        for (JsonElement element : goods.getAsJsonArray("detail_images")) {
            JsonObject size = element.getAsJsonObject();
            JsonObject picture = new JsonObject();
            int width = size.get("width").getAsInt();
            int height = size.get("height").getAsInt();
            picture.addProperty("img", state.url("/files/mall/detail/" + id + "/" + index++ + ".png?w=" + width + "&h=" + height));
            picture.addProperty("width", width);
            picture.addProperty("height", height);
            pictures.add(picture);
        }
        JsonArray modules = new JsonArray();
        if (pictures.size() > 0) {
            JsonObject module = new JsonObject();
            module.addProperty("enable", true);
            module.addProperty("moduleKey", "item_picture");
            module.add("data", pictures);
            modules.add(module);
        }
        JsonObject api = new JsonObject();
        api.add("newWapDescJson", modules);
        JsonObject detail = new JsonObject();
        detail.add("api", api);
        JsonObject desc = new JsonObject();
        desc.addProperty("queryResult", "success");
        desc.add("TDetail", detail);
        return "<html><head><meta charset=\"utf-8\"></head><body><div id=\"desc\"></div>\n"
                + "<script>Desc.init(" + desc + ");</script></body></html>";
    }
}
