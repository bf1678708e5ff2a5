/*
 * Lists the app's distribution channels and maps a constant's exact name back to the constant
 * through a table filled once when the enum loads.
 */
package com.zenrilia.shufaapp.global;

import java.util.HashMap;
import java.util.Map;

public enum  AppChannel {
    googleplaypro,
    googleplay,
    xiaomi,
    store360,
    baidu,
    wandoujia,
    yingyongbao,
    guanwang,
    huawei,
    vivo,
    oppo,
    honor
    ;

    private static final Map<String, AppChannel> stringToEnum = new HashMap<>();
    static {
        for (AppChannel val : values()) {
            stringToEnum.put(val.toString(), val);
        }
    }

    /**
     * Returns null for any string that is not exactly a constant name, including differently cased
     * names.
     */
    public static AppChannel fromString(String symbol) {
        return stringToEnum.get(symbol);
    }
}
