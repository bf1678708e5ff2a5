/*
 * Turns one MallGoodsListItem into ready-to-show values for the coupon row, all computed once in
 * the constructor, so later changes to the item do not reach these fields. The cell reads the
 * values through the getters and passes the stored item back to the listener on tap. The final
 * price is a SpannableString coloured from the activity's resources, so the activity is assigned
 * before any formatting runs.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchResult.views;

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

public class MallSearchResultListCouponCellModel implements CellModelProtocol {

    public interface Listener {
        void cellDidSelect(MallGoodsListItem goodsListItem);
    }

    private Listener listener;
    public Listener getListener() {
        return listener;
    }
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private Activity activity;
    private MallGoodsListItem goodsListItem;
    public MallGoodsListItem getGoodsListItem() {
        return goodsListItem;
    }

    private String albumUrl;
    public String getAlbumUrl() {
        return albumUrl;
    }

    private String title;
    public String getTitle() {
        return title;
    }

    private String originPrice;
    public String getOriginPrice() {
        return originPrice;
    }

    private String volume;
    public String getVolume() {
        return volume;
    }

    private SpannableString finalPrice;
    public SpannableString getFinalPrice() {
        return finalPrice;
    }

    private String couponAmount;
    public String getCouponAmount() {
        return couponAmount;
    }

    public MallSearchResultListCouponCellModel(
            Activity activity,
            MallGoodsListItem goodsListItem
    ) {
        this.activity = activity;
        this.goodsListItem = goodsListItem;

        albumUrl = goodsListItem.getAlbum_url();
        title = goodsListItem.getTitle();
        // Locale.CHINA fixes the decimal separator whatever the device locale is; a price of 12.5
        // is printed as 12.50 after the platform name.
        originPrice = String.format(
                Locale.CHINA,
                "%s价￥%.2f",
                goodsListItem.getPlatform(),
                goodsListItem.getPrice()
        );
        volume = volumeFormat(goodsListItem.getVolume());
        finalPrice = finalPrice(
                goodsListItem.getPrice(),
                goodsListItem.getCoupon_amount(),
                goodsListItem.getCoupon_start_fee()
        );
        // %.0f rounds half up, so a coupon of 2.5 shows as 3 and 5.0 as 5.
        couponAmount = String.format(
                Locale.CHINA,
                "%.0f元券",
                goodsListItem.getCoupon_amount()
        );
    }

    /**
     * Both comparisons are strict: 10000 falls into the thousands branch as 10.0, 1000 prints as
     * the plain integer 1000, and 12345 prints as 1.2 with the ten-thousands suffix.
     */
    private String volumeFormat(int volume) {
        if (volume > 10000) {
            return String.format(Locale.CHINA, "月销%.1f万", (float)volume / 10000.0f);
        } else if (volume > 1000) {
            return String.format(Locale.CHINA, "月销%.1f千", (float)volume / 1000.0f);
        }
        return String.format(Locale.CHINA, "月销%d", volume);
    }

    private SpannableString finalPrice(float price, float couponAmount, float couponStartFee) {
        float value = AppUtility.finalPrice(price, couponAmount, couponStartFee);
        SpannableString string = new SpannableString(String.format(Locale.CHINA, "到手￥%.2f", value));
        string.setSpan(
                new ForegroundColorSpan(activity.getResources().getColor(R.color.mall_price_color)),
                0,
                string.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        // Shrinks to 70 percent only the first three characters, the fixed prefix before the
        // digits; the colour span above still covers the whole text.
        string.setSpan(new RelativeSizeSpan(0.7f), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return string;
    }
}
