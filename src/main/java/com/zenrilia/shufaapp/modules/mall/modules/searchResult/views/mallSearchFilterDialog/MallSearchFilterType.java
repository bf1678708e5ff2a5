/*
 * Lists the two on/off search filters, Tmall only and free shipping, each with a raw string and a
 * Chinese display label used by the type buttons.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchResult.views.mallSearchFilterDialog;

import java.util.ArrayList;

public enum MallSearchFilterType {
    tmall("tmall"), freeShipment("freeShipment");

    private String rawString;
    public String getRawString() {
        return rawString;
    }

    MallSearchFilterType(String rawString) {
        this.rawString = rawString;
    }

    public String title() {
        switch (this) {
            case tmall:
                return "天猫";
            case freeShipment:
                return "包邮";
        }
        return "未知";
    }

    /**
     * Returns a new list on each call, in declaration order.
     */
    public static ArrayList<MallSearchFilterType> types() {
        ArrayList<MallSearchFilterType> array = new ArrayList<>();
        array.add(tmall);
        array.add(freeShipment);
        return array;
    }
}
