package com.zenrilia.shufaapp.stubserver;

/** /video/...: video tutorials. */
class VideoApi {

    static void register(StubServer server) {
    }
}
