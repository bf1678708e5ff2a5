package com.zenrilia.shufaapp.stubserver;

/** /user/android_vip_detail, orders and VIP purchase. */
class VipApi {

    static void register(StubServer server) {
    }
}
