package com.zenrilia.shufaapp.stubserver;

/** /book/...: copybook catalogue, library sync, images and downloads. */
class BookApi {

    static void register(StubServer server) {
    }
}
