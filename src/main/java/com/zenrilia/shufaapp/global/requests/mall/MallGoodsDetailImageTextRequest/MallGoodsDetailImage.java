package com.zenrilia.shufaapp.global.requests.mall.MallGoodsDetailImageTextRequest;

/**
 * One detail image found by MallGoodsDetailImagesRequest. Width and height are null when the page
 * gives no usable size.
 */
public class MallGoodsDetailImage {
    private String url;
    private Integer width;
    private Integer height;

    public MallGoodsDetailImage(String url, Integer width, Integer height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }
}
