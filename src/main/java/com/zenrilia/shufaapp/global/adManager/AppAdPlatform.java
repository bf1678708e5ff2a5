package com.zenrilia.shufaapp.global.adManager;

import java.util.HashMap;
import java.util.Map;

public enum AppAdPlatform {
    GoogleAd("0"),
    Unity3dAd("1"),
    VungleAd("2"),
    GDTAd("3"),
    BaiduAd("4"),
    VoiceAds("5"),
    InmobiAd("6"),
    TTAd("7"),
    XiaoMiAd("8"),
    /**
     * Raw codes must stay unique, or a later constant overwrites an earlier one in the lookup map.
     */
    Native("99");

    public String getRawString() { return rawString; } // 广告平台的编号

    private String rawString;

    AppAdPlatform(String rawString) {
        this.rawString = rawString;
    }

    private static final Map<String, AppAdPlatform> stringToEnum = new HashMap<String, AppAdPlatform>();
    static { // Initialize map from raw string to enum constant
        for (AppAdPlatform op : values()) {
            stringToEnum.put(op.getRawString(), op);
        }
    }
    // Returns the platform for the raw string, or null if the string is unknown
    public static AppAdPlatform fromString(String symbol) {
        // Unknown or null codes return null.
        return stringToEnum.get(symbol);
    }
}
