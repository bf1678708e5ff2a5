/*
 * Defines the three copybook list kinds; each keeps the raw string code passed to its constructor
 * and returns it from getRawString.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.common;

/**
 * 列表码
 */
public enum CopybookListType {

    NEW("new_books"), //最新
    REC("rec_books"), //推荐
    VIP("vip_books"); //会员

    private String rawString;

    //获取rawString
    public String getRawString(){
        return this.rawString;
    }

    //构造函数
    CopybookListType(String rawStr) {
        this.rawString = rawStr;
    }


}
