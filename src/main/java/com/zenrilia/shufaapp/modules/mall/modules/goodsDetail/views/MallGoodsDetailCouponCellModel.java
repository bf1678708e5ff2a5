/*
 * Turns a goods item's coupon fields into three display strings once, at construction, and carries
 * an optional tap listener for the coupon cell. The strings do not change if the goods item
 * changes later.
 */
package com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views;

import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.mall.MallGoodsListItem;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.Locale;

public class MallGoodsDetailCouponCellModel implements CellModelProtocol {

    public interface Listener {
        void couponButtonClick();
    }

    private Listener listener;
    public Listener getListener() { return this.listener; }
    public void setListener(Listener listener) { this.listener = listener; }

    private String couponAmount;
    private String couponStartFee;
    private String couponDate;

    public String getCouponAmount() { return this.couponAmount; }
    public String getCouponStartFee() { return this.couponStartFee; }
    public String getCouponDate() { return this.couponDate; }

    public MallGoodsDetailCouponCellModel(MallGoodsListItem goods) {
        // %.0f rounds to a whole number, so an amount of 19.5 shows as "20元优惠券".
        this.couponAmount = String.format(Locale.CHINA, "%.0f元优惠券", goods.getCoupon_amount());
        // A start fee of zero or less means there is no spending threshold, so the note is left
        // empty and the cell shows nothing there.
        if (goods.getCoupon_start_fee() > 0) {
            this.couponStartFee = String.format(Locale.CHINA, "(满%.0f元可用)", goods.getCoupon_start_fee());
        } else {
            this.couponStartFee = "";
        }
        // Dashes in both times become dots, so the single "-" added below is the only dash between
        // the start and end times.
        String start_time = AppUtility.safeString(goods.getCoupon_start_time()).replaceAll("-", ".");
        String end_time = AppUtility.safeString(goods.getCoupon_end_time()).replaceAll("-", ".");
        this.couponDate = "使用期限:" + start_time + "-" + end_time;
    }
}
