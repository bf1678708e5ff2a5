/*
 * Turns a MallGoodsListItem into the display values for the goods-info row: the title as is, a
 * price line colored with mall_price_color whose currency sign is shrunk, and a volume string.
 * Everything is computed once in the constructor, which needs the activity for the color resource;
 * the cell then only reads the getters.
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

public class MallGoodsDetailInfo2CellModel implements CellModelProtocol {
    public String getTitle() {
        return title;
    }

    public SpannableString getOriginPrice() {
        return originPrice;
    }

    public String getVolume() {
        return volume;
    }

    private String title;
    private SpannableString originPrice;
    private String volume;

    private Activity activity;

    public MallGoodsDetailInfo2CellModel(Activity activity, MallGoodsListItem model) {
        this.activity = activity;

        this.title = model.getTitle();
        this.originPrice = this.originPrice(model.getPrice(), AppUtility.safeString(model.getPlatform()));
        this.volume = String.format(Locale.CHINA, "月销%d", model.getVolume());
    }

    /**
     * The text is the platform, then 价, then ￥, then the price with two decimals, so the currency
     * sign sits at index platform.length() + 1. For example, a two-character platform and price
     * 12.5 put ￥ at index 3, and the 0.7 size span covers exactly [3, 4).
     */
    private SpannableString originPrice(float price, String platform) {
        String text = String.format(Locale.CHINA, "%s价￥%.2f", platform, price);

        SpannableString ss = new SpannableString(text);

        ss.setSpan(new ForegroundColorSpan(
                activity.getResources().getColor(R.color.mall_price_color)
                ), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // 缩小价格符号“￥”
        ss.setSpan(new RelativeSizeSpan(0.7f), 1 + platform.length(), 2 + platform.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return ss;
    }
}
