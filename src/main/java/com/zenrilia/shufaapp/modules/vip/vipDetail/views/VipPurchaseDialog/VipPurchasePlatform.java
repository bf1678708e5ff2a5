/*
 * Names the payment platforms a VIP purchase can use and maps their constant names back to values.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipPurchaseDialog;

import java.util.HashMap;
import java.util.Map;

public enum VipPurchasePlatform {
    Alipay,
    Wxpay;

    /**
     * Filled once in class initialization from values(), keyed by each constant's name.
     */
    private static final Map<String, VipPurchasePlatform> stringToEnum = new HashMap<>();
    static {
        for (VipPurchasePlatform platform : values()) {
            stringToEnum.put(platform.toString(), platform);
        }
    }

    /**
     * Exact, case-sensitive match on the constant name: "Wxpay" returns Wxpay, while "wxpay",
     * unknown text or null return null.
     */
    public static VipPurchasePlatform fromString(String symbol) {
        return stringToEnum.get(symbol);
    }
}
