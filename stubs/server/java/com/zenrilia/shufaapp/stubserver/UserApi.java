package com.zenrilia.shufaapp.stubserver;

/** /user/...: accounts, captchas, profile, messages. */
class UserApi {

    static void register(StubServer server) {
        server.route("/user/user_info", UserApi::userInfo);
        server.route("/user/logout", UserApi::logout);
    }

    /** The token's account as LoginedUserInfo (VIP state, counts, nickname...). */
    static Reply userInfo(ApiRequest request) {
        Accounts.User user = request.user();
        if (user == null) {
            return Reply.error(1, "请先登录");
        }
        return Reply.ok(request.server.state().accounts.info(user, request.param("token"), request.server.state()));
    }

    /** Ends the token's session. */
    static Reply logout(ApiRequest request) {
        request.server.state().accounts.endToken(request.param("token"));
        return Reply.ok(null);
    }
}
