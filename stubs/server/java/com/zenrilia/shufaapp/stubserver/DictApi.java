package com.zenrilia.shufaapp.stubserver;

/** /dict/... and the converter: calligraphy dictionary, simplified/traditional conversion. */
class DictApi {

    static void register(StubServer server) {
    }
}
