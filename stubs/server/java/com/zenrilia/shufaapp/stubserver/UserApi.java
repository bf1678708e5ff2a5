package com.zenrilia.shufaapp.stubserver;

/** /user/...: accounts, captchas, profile, messages. */
class UserApi {

    static void register(StubServer server) {
    }
}
