/*
 * Fixed set of detail-screen message kinds, each holding its string form.
 */
package com.zenrilia.shufaapp.global;

public enum AppMessageType {

    copybook_detail("copybook_detail"),
    video_detail("video_detail"),
    posts_detail("posts_detail"),
    goods_detail("goods_detail")
    ;

    private String rawString;
    /**
     * Returns the stored string, which matches the constant's name.
     */
    public String getRawString() {
        return rawString;
    }

    AppMessageType(String rawString) {
        this.rawString = rawString;
    }
}
