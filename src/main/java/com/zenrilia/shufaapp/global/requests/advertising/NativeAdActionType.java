/*
 * Maps each native ad action to the raw string that the server sends in the ad's type field.
 */
package com.zenrilia.shufaapp.global.requests.advertising;

public enum NativeAdActionType {
    goods("goods"),
    innerweb("innerweb"),
    outerweb("outerweb"),
    appstore("appstore");

    private String rawString;

    public String getRawString() {
        return rawString;
    }

    NativeAdActionType(String rawString) {
        this.rawString = rawString;
    }
}
