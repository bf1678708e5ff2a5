/*
 * Converts one MallGoodsListItem into the plain row's display values, once, in the constructor.
 * The price line is a SpannableString built with the activity's resources, so the activity field
 * is assigned before originPrice runs. The goods item is kept so the cell can hand it to the
 * listener on tap.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchResult.views;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.models.mall.MallGoodsListItem;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.Locale;

public class MallSearchResultListNormalCellModel implements CellModelProtocol {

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

    private SpannableString originPrice;
    public SpannableString getOriginPrice() {
        return originPrice;
    }

    private String volume;
    public String getVolume() {
        return volume;
    }

    public MallSearchResultListNormalCellModel(
            Activity activity,
            MallGoodsListItem goodsListItem
    ) {
        this.activity = activity;
        this.goodsListItem = goodsListItem;

        albumUrl = goodsListItem.getAlbum_url();
        title = goodsListItem.getTitle();
        originPrice = originPrice(goodsListItem.getPlatform(), goodsListItem.getPrice());
        volume = volumeFormat(goodsListItem.getVolume());
    }

    /**
     * The thresholds are strict: 10000 becomes 10.0 in the thousands form, 1000 stays the plain
     * integer, and 25000 becomes 2.5 with the ten-thousands suffix.
     */
    private String volumeFormat(int volume) {
        if (volume > 10000) {
            return String.format(Locale.CHINA, "月销%.1f万", (float)volume / 10000.0f);
        } else if (volume > 1000) {
            return String.format(Locale.CHINA, "月销%.1f千", (float)volume / 1000.0f);
        }
        return String.format(Locale.CHINA, "月销%d", volume);
    }

    private SpannableString originPrice(String platform, float value) {
        // One decimal place with Locale.CHINA, so 9.96 rounds to 10.0 on any device locale.
        SpannableString string = new SpannableString(String.format(Locale.CHINA, "%s价￥%.1f", platform, value));
        string.setSpan(
                new ForegroundColorSpan(activity.getResources().getColor(R.color.mall_price_color)),
                0,
                string.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        // The shrink span covers the platform name plus the two fixed characters after it, so only
        // the digits stay full size; a two-character platform gives the range 0 to 4. A null
        // platform throws here at platform.length().
        string.setSpan(
                new RelativeSizeSpan(0.7f),
                0,
                platform.length() + 2,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        return string;
    }
}
