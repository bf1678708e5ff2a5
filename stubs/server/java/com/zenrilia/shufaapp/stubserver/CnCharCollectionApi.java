package com.zenrilia.shufaapp.stubserver;

/** /cnchar_collection/...: character collections. */
class CnCharCollectionApi {

    static void register(StubServer server) {
    }
}
