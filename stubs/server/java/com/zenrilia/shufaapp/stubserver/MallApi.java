package com.zenrilia.shufaapp.stubserver;

/** /mall_v2/...: goods, search and detail. */
class MallApi {

    static void register(StubServer server) {
    }
}
