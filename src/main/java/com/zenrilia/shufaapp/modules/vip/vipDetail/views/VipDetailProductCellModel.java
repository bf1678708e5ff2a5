/*
 * Flattens a VIPProduct from the VIP detail response into the fields that the product cell shows,
 * together with the listener for its buy button. The constructor copies every value once and turns
 * the price into display text there, so the cell never formats numbers itself.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail.views;

import com.zenrilia.shufaapp.global.requests.vip.VipDetailRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class VipDetailProductCellModel implements CellModelProtocol {
    public interface Listener {
        /**
         * Receives the product id and the already formatted price string, not the raw amount.
         */
        void buyAction(int productId, String price);
    }

    private int productId;
    private String title;
    private String subTitle;
    private String originPrice;
    private Boolean recTag;
    private String purchaseTitle;
    private String price;
    private Listener listener;

    public int getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public Boolean getRecTag() {
        return recTag;
    }

    public String getPurchaseTitle() {
        return purchaseTitle;
    }

    public Listener getListener() {
        return listener;
    }

    public String getPrice() {
        return price;
    }

    public VipDetailProductCellModel(VipDetailRequest.Response.VIPProduct product,
                                  Listener listener) {
        this.productId = product.getId();
        this.title = product.getTitle();
        this.subTitle = product.getSub_title();
        this.originPrice = product.getOrigin_price();
        this.recTag = product.getRec_tag();
        this.purchaseTitle = product.getPurchase_title();
        // The raw price is divided by 100, so it is treated as a count of hundredths; for example,
        // 1999 becomes "￥19.99". String.format uses the default locale, which can change the
        // decimal separator.
        this.price = String.format("￥%.2f", product.getPrice()/100.0f);
        this.listener = listener;
    }
}
