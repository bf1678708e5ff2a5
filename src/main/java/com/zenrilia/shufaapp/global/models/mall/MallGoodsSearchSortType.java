/*
 * Sort orders for mall goods search. Each constant carries the raw string sent as the sort
 * parameter. description gives the Chinese label shown to the user, and types lists the choices
 * for a picker.
 */
package com.zenrilia.shufaapp.global.models.mall;

import java.util.ArrayList;

public enum MallGoodsSearchSortType {
    /**
     * The constant cannot be named default because that word is a Java keyword; its raw value is
     * still "default".
     */
    default_type("default"),
    volume("volume"),
    goods_price_asc("goods_price_asc"),
    goods_price_desc("goods_price_desc");

    private String rawString;
    public String getRawString() {
        return rawString;
    }
    MallGoodsSearchSortType(String rawString) {
        this.rawString = rawString;
    }

    /**
     * The trailing return is needed because the compiler does not treat a switch statement as
     * exhaustive. With the current four constants it is only reached if a constant is added
     * without a case.
     */
    public String description() {
        switch (this) {
            case default_type: return "综合排序";
            case volume: return "销量从高到低";
            case goods_price_asc: return "价格从低到高";
            case goods_price_desc: return "价格从高到低";
        }
        return "未知排序";
    }

    /**
     * Returns a new list on each call, so callers may change it; the order is the display order
     * and matches declaration order.
     */
    public static ArrayList<MallGoodsSearchSortType> types() {
        ArrayList<MallGoodsSearchSortType> sortTypes = new ArrayList<>();
        sortTypes.add(default_type);
        sortTypes.add(volume);
        sortTypes.add(goods_price_asc);
        sortTypes.add(goods_price_desc);
        return sortTypes;
    }

}
