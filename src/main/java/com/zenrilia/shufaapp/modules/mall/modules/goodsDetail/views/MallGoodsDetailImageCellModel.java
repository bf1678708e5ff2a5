/*
 * Copies one detail image's URL and pixel size from the request result into a row model.
 */
package com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views;

import com.zenrilia.shufaapp.global.requests.mall.MallGoodsDetailImageTextRequest.MallGoodsDetailImage;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

/**
 * Row model for one detail image: its URL and, when known, its pixel size.
 */
public class MallGoodsDetailImageCellModel implements CellModelProtocol {

    private String url;
    /**
     * Width and height are boxed and copied as given, so they may be null; check before unboxing.
     */
    private Integer width;
    private Integer height;

    public String getUrl() { return this.url; }
    public Integer getWidth() { return this.width; }
    public Integer getHeight() { return this.height; }

    /**
     * image must not be null; its values are read only here.
     */
    public MallGoodsDetailImageCellModel(MallGoodsDetailImage image) {
        this.url = image.getUrl();
        this.width = image.getWidth();
        this.height = image.getHeight();
    }
}
