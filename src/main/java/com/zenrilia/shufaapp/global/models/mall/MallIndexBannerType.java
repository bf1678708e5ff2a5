/*
 * Kinds of mall index banner, a web page or a goods item, each with the raw string that identifies
 * it.
 */
package com.zenrilia.shufaapp.global.models.mall;

public enum MallIndexBannerType {
    web("web"),
    goods("goods");

    private String rawString;
    public String getRawString() {
        return rawString;
    }
    MallIndexBannerType(String rawString) {
        this.rawString = rawString;
    }
}
