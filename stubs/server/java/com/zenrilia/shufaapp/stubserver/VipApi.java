package com.zenrilia.shufaapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * /user/android_vip_detail, orders and VIP purchase. An order is made unpaid; it becomes paid only
 * through /user/android_purchase_success (the app calls it when the pay SDK reported a payment),
 * and only when the pay provider (Billing) confirmed that payment; only a paid order makes its
 * user VIP, for the product's days.
 */
class VipApi {

    static final String ALIPAY = "alipay";
    static final String WXPAY = "wxpay";

    static class Order {
        int id;
        String orderSn;
        int userId;
        JsonObject product;
        String platform;
        long addTime;
        long payTime;
    }

    /** Order numbers stay unique across resets, as the pay provider keeps them. */
    private static final AtomicInteger orderNumbers = new AtomicInteger();

    static class VipState {
        int nextOrderId = 1;
        final List<Order> orders = new ArrayList<>();
        /** Until when (epoch ms) each user id is VIP through paid orders. */
        final Map<Integer, Long> vipUntil = new HashMap<>();
    }

    static void register(StubServer server) {
        server.route("/user/android_vip_detail", VipApi::vipDetail);
        server.route("/user/android_create_order", VipApi::createOrder);
        server.route("/user/android_purchase_success", VipApi::purchaseSuccess);
        server.route("/user/android_order_list", VipApi::orderList);
        server.route("/user/android_order_detail", VipApi::orderDetail);
    }

    private static VipState vipState(State state) {
        return state.area(VipState.class, VipState::new);
    }

    private static String format(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(millis));
    }

    private static String price(JsonObject product) {
        return String.format("￥%.2f", product.get("price").getAsInt() / 100.0);
    }

    /** Ends the VIP of a user whose paid time is over. */
    private static void checkExpiry(State state, Accounts.User user) {
        Long until = vipState(state).vipUntil.get(user.id);
        if (user.vip && until != null && until <= System.currentTimeMillis()) {
            user.vip = false;
        }
    }

    /** The page of plans: the user (or a guest), the privileges, the products and the rules. */
    static Reply vipDetail(ApiRequest request) {
        State state = request.server.state();
        JsonObject vip = state.data("vip");
        Accounts.User account = request.user();
        JsonObject user = new JsonObject();
        user.addProperty("is_login", account != null);
        if (account == null) {
            user.addProperty("nickname", "未登录");
            user.addProperty("face_url", state.url(vip.get("guest_face").getAsString()));
            user.addProperty("is_vip", false);
            user.addProperty("vip_info", "登录后开通VIP会员，多设备共享会员服务");
        } else {
            checkExpiry(state, account);
            user.addProperty("nickname", account.nickName);
            user.addProperty("face_url", state.url(account.faceUrl.isEmpty() ? "/files/face/" + account.id + ".png" : account.faceUrl));
            user.addProperty("is_vip", account.vip);
            user.addProperty("vip_info", account.vip ? account.vipSubtitle : "您还不是VIP会员");
        }

        JsonArray privileges = new JsonArray();
        for (JsonElement element : vip.getAsJsonArray("privileges")) {
            JsonObject source = element.getAsJsonObject();
            JsonObject privilege = new JsonObject();
            privilege.add("id", source.get("id"));
            privilege.add("title", source.get("title"));
            privilege.addProperty("icon_url", state.url(source.get("icon").getAsString()));
            privilege.add("detail_url", source.get("detail_url"));
            privileges.add(privilege);
        }

        JsonArray products = new JsonArray();
        for (JsonElement element : vip.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject().deepCopy();
            product.remove("days");
            products.add(product);
        }

        JsonObject data = new JsonObject();
        data.add("user", user);
        data.add("vip_privilege_list", privileges);
        data.add("product_list", products);
        data.add("help", vip.getAsJsonObject("help"));
        return Reply.ok(data);
    }

    private static JsonObject product(State state, int id) {
        for (JsonElement element : state.data("vip").getAsJsonArray("products")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes an unpaid order of a product for the user and answers what the chosen pay SDK needs:
     * Alipay's order string or WeChat Pay's request fields.
     */
    static Reply createOrder(ApiRequest request) {
        State state = request.server.state();
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(1, "请先登录");
        }
        JsonObject product = product(state, request.intParam("product_id", 0));
        if (product == null) {
            return Reply.error(1, "该套餐不存在");
        }
        String platform = request.param("purchase_platform").toLowerCase();
        if (!platform.equals(ALIPAY) && !platform.equals(WXPAY)) {
            return Reply.error(1, "不支持的支付方式");
        }

        VipState vip = vipState(state);
        Order order = new Order();
        order.id = vip.nextOrderId++;
        order.addTime = System.currentTimeMillis();
        order.orderSn = "SF" + format(order.addTime, "yyyyMMddHHmmss") + String.format("%04d", orderNumbers.incrementAndGet() % 10000);
        order.userId = user.id;
        order.product = product;
        order.platform = platform;
        vip.orders.add(order);

        JsonObject config = state.data("vip");
        JsonObject data = new JsonObject();
        data.addProperty("purchase_platform", platform);
        data.addProperty("order_sn", order.orderSn);
        String amount = String.format("%.2f", product.get("price").getAsInt() / 100.0);
        if (platform.equals(ALIPAY)) {
            String bizContent = "{\"out_trade_no\":\"" + order.orderSn + "\",\"total_amount\":\"" + amount
                    + "\",\"subject\":\"" + product.get("title").getAsString() + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String unsigned = "app_id=" + config.get("alipay_app_id").getAsString() + "&biz_content=" + bizContent
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + format(order.addTime, "yyyy-MM-dd HH:mm:ss") + "&version=1.0";
            // In this stub the sign is the hex SHA-1 digest of the unsigned string, whereas
            // Alipay, with sign_type=RSA2, expects an RSA signature over SHA-256 made with the
            // merchant's private key, so Alipay itself would not accept this order string.
            data.addProperty("alipay_params", unsigned + "&sign=" + sha1(unsigned));
        } else {
            JsonObject wxpay = new JsonObject();
            wxpay.addProperty("appid", config.get("wxpay_app_id").getAsString());
            wxpay.addProperty("partnerid", config.get("wxpay_partner_id").getAsString());
            // In this stub the prepay id is made up from the order number, whereas WeChat Pay
            // issues the real one from its own unified order call.
            wxpay.addProperty("prepayid", "wx" + order.orderSn);
            wxpay.addProperty("package_value", "Sign=WXPay");
            wxpay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wxpay.addProperty("timestamp", String.valueOf(order.addTime / 1000));
            // In this stub the sign is the uppercased SHA-1 of only the order number and the
            // nonce, whereas WeChat Pay signs all the request fields, sorted and joined with the
            // merchant key, using MD5 or HMAC-SHA256.
            wxpay.addProperty("sign", sha1(order.orderSn + wxpay.get("noncestr").getAsString()).toUpperCase());
            data.add("wxpay_params", wxpay);
        }
        return Reply.ok(data);
    }

    private static Order order(State state, Accounts.User user, String orderSn) {
        for (Order order : vipState(state).orders) {
            if (order.userId == user.id && order.orderSn.equals(orderSn)) {
                return order;
            }
        }
        return null;
    }

    /**
     * The pay SDK reported the order paid: the order is marked paid (once) and the user is VIP for
     * the product's days, from now or from the end of the time already paid.
     */
    static Reply purchaseSuccess(ApiRequest request) {
        State state = request.server.state();
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(1, "请先登录");
        }
        Order order = order(state, user, request.param("order_sn"));
        if (order == null) {
            return Reply.error(1, "订单不存在");
        }
        if (!Billing.paid(order.orderSn)) {
            return Reply.error(1, "订单尚未支付");
        }
        if (order.payTime == 0) {
            order.payTime = System.currentTimeMillis();
            VipState vip = vipState(state);
            long from = Math.max(order.payTime, vip.vipUntil.getOrDefault(user.id, 0L));
            long until = from + order.product.get("days").getAsLong() * 24 * 3600 * 1000;
            vip.vipUntil.put(user.id, until);
            user.vip = true;
            user.vipTitle = state.data("vip").get("vip_title").getAsString();
            user.vipSubtitle = "有效期至" + format(until, "yyyy-MM-dd");
        }
        return Reply.ok(null);
    }

    private static JsonObject orderJson(Order order) {
        JsonObject item = new JsonObject();
        item.addProperty("id", order.id);
        item.addProperty("product_name", order.product.get("title").getAsString());
        item.addProperty("order_sn", order.orderSn);
        item.addProperty("price", price(order.product));
        item.addProperty("pay_type", order.platform.equals(ALIPAY) ? "支付宝" : "微信支付");
        item.addProperty("pay_state", order.payTime == 0 ? "未支付" : "已支付");
        item.addProperty("add_order_time", format(order.addTime, "yyyy-MM-dd HH:mm:ss"));
        return item;
    }

    /** The user's orders, newest first, a page at a time. */
    static Reply orderList(ApiRequest request) {
        State state = request.server.state();
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(1, "请先登录");
        }
        List<Order> mine = new ArrayList<>();
        for (Order order : vipState(state).orders) {
            if (order.userId == user.id) {
                mine.add(0, order);
            }
        }
        int pageSize = state.data("vip").get("order_page_size").getAsInt();
        int page = Math.max(1, request.intParam("page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(mine.size(), page * pageSize); i++) {
            data.add(orderJson(mine.get(i)));
        }
        return Reply.ok(data).with("has_next", page * pageSize < mine.size());
    }

    static Reply orderDetail(ApiRequest request) {
        State state = request.server.state();
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(1, "请先登录");
        }
        Order order = order(state, user, request.param("order_sn"));
        if (order == null) {
            return Reply.error(1, "订单不存在");
        }
        JsonObject data = orderJson(order);
        data.addProperty("pay_time", order.payTime == 0 ? "" : format(order.payTime, "yyyy-MM-dd HH:mm:ss"));
        return Reply.ok(data);
    }
}
