/*
 * Builds the info cell's display text from a goods item once, at construction. The final price
 * needs the activity's resources for its color. The constructor therefore stores the activity
 * before it computes the price.
 */
package com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.mall.MallGoodsListItem;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.Locale;

public class MallGoodsDetailInfo1CellModel implements CellModelProtocol {

    private Activity activity;
    private String title;
    private String originPrice;
    private SpannableString finalPrice;
    private String volume;

    public String getTitle() { return this.title; }
    public String getOriginPrice() { return this.originPrice; }
    public SpannableString getFinalPrice() { return this.finalPrice; }
    public String getVolume() { return this.volume; }

    public MallGoodsDetailInfo1CellModel(Activity activity, MallGoodsListItem goods){
        this.activity = activity;
        this.title = goods.getTitle();
        // The platform string comes first, then "价￥" and the price to two decimals: a price of
        // 99.9 shows as the platform name followed by "价￥99.90".
        this.originPrice = String.format(Locale.CHINA, "%s价￥%.2f", goods.getPlatform(), goods.getPrice());
        // This must run after the activity is assigned, because finalPrice reads this.activity for
        // the color.
        this.finalPrice = finalPrice(goods.getPrice(), goods.getCoupon_amount(), goods.getCoupon_start_fee());
        // Sales volume is formatted as an integer after the "月销" prefix.
        this.volume = String.format(Locale.CHINA, "月销%d", goods.getVolume());
    }

    private SpannableString finalPrice(float price, float couponAmount, float couponStartFee) {
        // The price shown comes from AppUtility.finalPrice, which is given the raw price, coupon
        // amount and start fee.
        float v = AppUtility.finalPrice(price, couponAmount, couponStartFee);
        SpannableString ss = new SpannableString(String.format(Locale.CHINA, "￥%.2f", v));
        ss.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.mall_price_color)), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Only the first character, the currency sign, is shrunk to 70%; the whole string keeps
        // the price color.
        ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }
}
