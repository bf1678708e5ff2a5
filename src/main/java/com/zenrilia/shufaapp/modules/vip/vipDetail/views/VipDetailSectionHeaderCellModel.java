/*
 * Holds the title, subtitle and click listener for a section header row in the VIP detail list;
 * the values are set once in the constructor and only read afterwards.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class VipDetailSectionHeaderCellModel implements CellModelProtocol {
    private String title;
    public String getTitle() { return title; }

    private String subTitle;
    public String getSubTitle() { return subTitle; }

    private Listener listener;
    public Listener getListener() { return listener; }

    public VipDetailSectionHeaderCellModel(String title, String subTitle, Listener listener) {
        this.title = title;
        this.subTitle = subTitle;
        this.listener = listener;
    }

    /**
     * Lets the header's owner react when the subtitle is tapped; the model only stores the
     * listener.
     */
    public interface Listener {
        void subTitleClick();
    }
}
