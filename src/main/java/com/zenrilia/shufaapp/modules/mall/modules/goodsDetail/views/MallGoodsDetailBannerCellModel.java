/*
 * Holds the list of banner image URL strings that the banner cell shows, stored and returned as
 * given; null is not replaced.
 */
package com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

public class MallGoodsDetailBannerCellModel implements CellModelProtocol {

    private ArrayList<String> banners;

    public ArrayList<String> getBanners()  { return this.banners; }

    public MallGoodsDetailBannerCellModel(ArrayList<String> banners){
        this.banners = banners;
    }
}
