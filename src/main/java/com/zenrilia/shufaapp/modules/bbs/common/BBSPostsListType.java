/*
 * Lists the five kinds of post list, each paired with a fixed raw string that getRawString
 * returns.
 */
package com.zenrilia.shufaapp.modules.bbs.common;

public enum BBSPostsListType {
    RecPosts("rec_posts"),
    NewPosts("newest_posts"),
    MyFriendsPosts("my_follow_user_posts"),
    MyPublishedPosts("my_published_posts"),
    MyCollectedPosts("my_collected_posts");

    private String rawString;
    public String getRawString() {
        return this.rawString;
    }

    BBSPostsListType(String value) {
        this.rawString = value;
    }
}
