/*
 * Turns a payment platform and a price string into what one picker row shows: an icon resource, a
 * label made of the platform name plus the price, and a changeable selected flag. The row's
 * listener is kept so the cell can report taps back to whoever created the model.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipPurchaseDialog;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class VipPurchaseDialogCellModel implements CellModelProtocol {
    private VipPurchasePlatform platform;
    public VipPurchasePlatform getPlatform() { return platform; }

    private Listener listener;
    public Listener getListener() { return listener; }

    private int iconResourceId;
    public int getIconResourceId() { return iconResourceId; }

    private String title;
    public String getTitle() { return title; }

    /**
     * Starts false; the dialog sets it and changes it when the selection moves.
     */
    private Boolean isSelected;
    public Boolean getSelected() { return isSelected; }
    public void setSelected(Boolean selected) { isSelected = selected; }

    public VipPurchaseDialogCellModel(VipPurchasePlatform platform, String priceString, Listener listener) {
        this.platform = platform;
        this.listener = listener;
        // A null platform throws NullPointerException at this switch.
        switch (this.platform) {
            case Alipay: {
                this.iconResourceId = R.drawable.alipay_logo;
                // For example, a priceString of "30元" gives the title "支付宝 30元".
                this.title = "支付宝 " + priceString;
                break;
            }

            case Wxpay: {
                this.iconResourceId = R.drawable.wxpay_logo;
                this.title = "微信支付 " + priceString;
                break;
            }

            // Any other value gets no icon (resource id 0) and a generic label that still carries
            // the price.
            default: {
                this.iconResourceId = 0;
                this.title = "未知平台 " + priceString;
                break;
            }
        }

        this.isSelected = false;
    }

    public interface Listener {
        void didSelect(VipPurchasePlatform platform);
    }
}
