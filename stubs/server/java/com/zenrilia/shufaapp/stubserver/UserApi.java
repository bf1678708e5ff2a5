package com.zenrilia.shufaapp.stubserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/** /user/...: accounts, captchas, profile, messages. */
class UserApi {

    static final int NOT_LOGGED_IN = 101;
    static final int BAD_PARAM = 102;
    static final int BAD_CAPTCHA = 103;
    static final int PHONE_TAKEN = 104;
    static final int NO_SUCH_PHONE = 105;
    static final int BAD_PASSWORD = 106;
    static final int TOO_MANY_DEVICES = 121;

    static final List<String> CAPTCHA_TYPES = Arrays.asList("register", "reset_pwd", "bind_phone_num", "change_phone_num", "delete_account");
    static final List<String> THIRD_SOURCES = Arrays.asList("Wechat", "QQ");

    static void register(StubServer server) {
        server.route("/user/send_captcha", UserApi::sendCaptcha);
        server.route("/user/check_captcha", UserApi::checkCaptcha);
        server.route("/user/register", UserApi::register);
        server.route("/user/login", UserApi::login);
        server.route("/user/third_login", UserApi::thirdLogin);
        server.route("/user/fetch_wx_user_info", UserApi::fetchWxUserInfo);
        server.route("/user/reset_password", UserApi::resetPassword);
        server.route("/user/bind_phone_number", UserApi::bindPhoneNumber);
        server.route("/user/change_phone_number", UserApi::changePhoneNumber);
        server.route("/user/user_info", UserApi::userInfo);
        server.route("/user/logout", UserApi::logout);
        server.route("/user/modify_nickname", UserApi::modifyNickname);
        server.route("/user/modify_password", UserApi::modifyPassword);
    }

    static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    /** The refusal of a password the rules do not allow, or null when it is fine. */
    static Reply passwordRefusal(String password) {
        if (password.isEmpty()) {
            return Reply.error(BAD_PARAM, "请设置密码");
        }
        if (password.length() < 6 || password.length() > 32) {
            return Reply.error(BAD_PARAM, "密码长度为6-32位");
        }
        return null;
    }

    /** Login reply for the account on a new device, or code 121 when it is on too many already. */
    static Reply loginReply(ApiRequest request, Accounts.User user) {
        State state = request.server.state();
        String token = state.accounts.newToken(user);
        if (token == null) {
            return Reply.error(TOO_MANY_DEVICES, "该账号已在" + Accounts.MAX_DEVICES + "台设备上登录");
        }
        return Reply.ok(state.accounts.info(user, token, state));
    }

    /** Sends a captcha when the phone fits the purpose: new for register/bind/change, known for reset/delete. */
    static Reply sendCaptcha(ApiRequest request) {
        State state = request.server.state();
        String phone = request.param("phone_num").trim();
        String type = request.param("type");
        if (!CAPTCHA_TYPES.contains(type)) {
            return Reply.error(BAD_PARAM, "验证码类型错误");
        }
        if (!isPhone(phone)) {
            return Reply.error(BAD_PARAM, "请输入正确的手机号");
        }
        Accounts.User owner = state.accounts.byPhone(phone);
        if (owner != null && (type.equals("register") || type.equals("bind_phone_num") || type.equals("change_phone_num"))) {
            return Reply.error(PHONE_TAKEN, type.equals("register") ? "该手机号已注册，请直接登录" : "该手机号已被使用");
        }
        if (owner == null && (type.equals("reset_pwd") || type.equals("delete_account"))) {
            return Reply.error(NO_SUCH_PHONE, "该手机号未注册");
        }
        state.sms.send(phone, type);
        return Reply.ok(null);
    }

    /** Checks a captcha without using it up: the next step sends it again. */
    static Reply checkCaptcha(ApiRequest request) {
        if (!request.server.state().sms.check(request.param("phone_num").trim(), request.param("type"), request.param("captcha").trim(), false)) {
            return Reply.error(BAD_CAPTCHA, "验证码错误或已过期");
        }
        return Reply.ok(null);
    }

    static Reply register(ApiRequest request) {
        State state = request.server.state();
        String phone = request.param("phone_num").trim();
        String password = request.param("password");
        if (!isPhone(phone)) {
            return Reply.error(BAD_PARAM, "请输入正确的手机号");
        }
        if (state.accounts.byPhone(phone) != null) {
            return Reply.error(PHONE_TAKEN, "该手机号已注册，请直接登录");
        }
        Reply refusal = passwordRefusal(password);
        if (refusal != null) {
            return refusal;
        }
        if (!state.sms.check(phone, "register", request.param("captcha").trim(), true)) {
            return Reply.error(BAD_CAPTCHA, "验证码错误或已过期");
        }
        String nickname = request.param("nickname").trim();
        if (nickname.isEmpty()) {
            nickname = "书友" + phone.substring(phone.length() - 4);
        }
        return loginReply(request, state.accounts.create(phone, password, nickname));
    }

    static Reply login(ApiRequest request) {
        State state = request.server.state();
        String phone = request.param("phone_num").trim();
        Accounts.User user = state.accounts.byPhone(phone);
        if (user == null || !state.accounts.passwordMatches(user, request.param("password"))) {
            return Reply.error(BAD_PASSWORD, "手机号或密码错误");
        }
        return loginReply(request, user);
    }

    /** Signs in the account of a WeChat/QQ identity, making it on the first sign-in. */
    static Reply thirdLogin(ApiRequest request) {
        State state = request.server.state();
        String thirdId = request.param("third_id").trim();
        String source = request.param("third_source");
        if (thirdId.isEmpty() || !THIRD_SOURCES.contains(source)) {
            return Reply.error(BAD_PARAM, "第三方登录信息不完整");
        }
        Accounts.User user = state.accounts.byThird(thirdId, source);
        if (user == null) {
            user = state.accounts.create("", "", request.param("nick_name").trim());
            user.thirdId = thirdId;
            user.thirdSource = source;
            user.faceUrl = request.param("face_url").trim();
        }
        return loginReply(request, user);
    }

    /**
     * Would trade the WeChat OAuth code for the user's unionid at WeChat's service, which cannot be
     * reached from here; so no code is ever accepted.
     */
    static Reply fetchWxUserInfo(ApiRequest request) {
        if (request.param("wx_code").trim().isEmpty()) {
            return Reply.error(BAD_PARAM, "缺少微信授权码");
        }
        return Reply.error(BAD_PARAM, "微信授权码无效，请重新授权");
    }

    static Reply resetPassword(ApiRequest request) {
        State state = request.server.state();
        String phone = request.param("phone_num").trim();
        String password = request.param("password");
        Accounts.User user = state.accounts.byPhone(phone);
        if (user == null) {
            return Reply.error(NO_SUCH_PHONE, "该手机号未注册");
        }
        Reply refusal = passwordRefusal(password);
        if (refusal != null) {
            return refusal;
        }
        if (!state.sms.check(phone, "reset_pwd", request.param("captcha").trim(), true)) {
            return Reply.error(BAD_CAPTCHA, "验证码错误或已过期");
        }
        state.accounts.setPassword(user, password);
        return Reply.ok(null);
    }

    /** Gives an account without a phone (a WeChat/QQ one) a phone number and password. */
    static Reply bindPhoneNumber(ApiRequest request) {
        State state = request.server.state();
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(NOT_LOGGED_IN, "请先登录");
        }
        if (!user.phone.isEmpty()) {
            return Reply.error(BAD_PARAM, "该账号已绑定手机号");
        }
        String phone = request.param("phone_number").trim();
        String password = request.param("password");
        if (!isPhone(phone)) {
            return Reply.error(BAD_PARAM, "请输入正确的手机号");
        }
        if (state.accounts.byPhone(phone) != null) {
            return Reply.error(PHONE_TAKEN, "该手机号已被其他账号使用");
        }
        Reply refusal = passwordRefusal(password);
        if (refusal != null) {
            return refusal;
        }
        if (!state.sms.check(phone, "bind_phone_num", request.param("captcha").trim(), true)) {
            return Reply.error(BAD_CAPTCHA, "验证码错误或已过期");
        }
        user.phone = phone;
        state.accounts.setPassword(user, password);
        return Reply.ok(phoneNumber(user));
    }

    static Reply changePhoneNumber(ApiRequest request) {
        State state = request.server.state();
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(NOT_LOGGED_IN, "请先登录");
        }
        String phone = request.param("phone_number").trim();
        if (!isPhone(phone)) {
            return Reply.error(BAD_PARAM, "请输入正确的手机号");
        }
        if (phone.equals(user.phone)) {
            return Reply.error(BAD_PARAM, "新手机号与当前手机号相同");
        }
        if (state.accounts.byPhone(phone) != null) {
            return Reply.error(PHONE_TAKEN, "该手机号已被其他账号使用");
        }
        if (!state.sms.check(phone, "change_phone_num", request.param("captcha").trim(), true)) {
            return Reply.error(BAD_CAPTCHA, "验证码错误或已过期");
        }
        user.phone = phone;
        return Reply.ok(phoneNumber(user));
    }

    private static JsonObject phoneNumber(Accounts.User user) {
        JsonObject data = new JsonObject();
        data.addProperty("phone_number", user.phone);
        return data;
    }

    /** The token's account as LoginedUserInfo (the app keeps its token). */
    static Reply userInfo(ApiRequest request) {
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(NOT_LOGGED_IN, "请先登录");
        }
        return Reply.ok(request.server.state().accounts.info(user, request.param("token"), request.server.state()));
    }

    /** Ends the token; one that is no longer valid is already logged out. */
    static Reply logout(ApiRequest request) {
        request.server.state().accounts.endToken(request.param("token"));
        return Reply.ok(null);
    }

    static Reply modifyNickname(ApiRequest request) {
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(NOT_LOGGED_IN, "请先登录");
        }
        String nickname = request.param("nick_name").trim();
        if (nickname.isEmpty()) {
            return Reply.error(BAD_PARAM, "请输入昵称");
        }
        if (nickname.codePointCount(0, nickname.length()) > 20) {
            return Reply.error(BAD_PARAM, "昵称最多20个字");
        }
        user.nickName = nickname;
        JsonObject data = new JsonObject();
        data.addProperty("nick_name", user.nickName);
        return Reply.ok(data);
    }

    static Reply modifyPassword(ApiRequest request) {
        State state = request.server.state();
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(NOT_LOGGED_IN, "请先登录");
        }
        if (!state.accounts.passwordMatches(user, request.param("old_password"))) {
            return Reply.error(BAD_PASSWORD, "原密码错误");
        }
        String password = request.param("new_password");
        Reply refusal = passwordRefusal(password);
        if (refusal != null) {
            return refusal;
        }
        state.accounts.setPassword(user, password);
        return Reply.ok(new JsonObject());
    }
}
