package com.zenrilia.shufaapp.modules.memberCenter.modules.userFollowList;

/**
 * The two kinds of list a follow-list page can show. Each raw string equals its constant's name,
 * for example "my_fans_list".
 */
public enum UserFollowListType {
    my_follow_list("my_follow_list"),
    my_fans_list("my_fans_list");
    private String rawString;

    public String getRawString() {
        return rawString;
    }
    private UserFollowListType(String rawString) {
        this.rawString = rawString;
    }
}
