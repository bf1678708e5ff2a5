package com.zenrilia.shufaapp.stubserver;

import com.google.gson.JsonObject;

/** /bbs/...: forum. */
class BbsApi {

    static void register(StubServer server) {
    }

    /** The forum counts of LoginedUserInfo: posts, follows, fans, collected posts. */
    static void addUserCounts(JsonObject info, Accounts.User user, State state) {
        info.addProperty("posts_count", 0);
        info.addProperty("follow_count", 0);
        info.addProperty("fans_count", 0);
        info.addProperty("collect_posts_count", 0);
    }
}
