/*
 * Pair of strings, a title and a subtitle, that one order-detail row displays. Both are set only
 * in the constructor, have no setters, and may be null.
 */
package com.zenrilia.shufaapp.modules.vip.orderDetail.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class VipOrderDetailCellModel implements CellModelProtocol {

    private String title;

    public String getTitle() {
        return title;
    }

    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }

    public VipOrderDetailCellModel(String title, String subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }
}
