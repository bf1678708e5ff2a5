/*
 * Prepares the styled text for the product-description row once, in the constructor. The
 * description is prefixed with a five-character label and the whole string is colored black. Then
 * the label alone is enlarged, bolded and recolored with mall_price_color, and the cell only reads
 * the result through getDescription.
 */
package com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class MallGoodsDetailRecDescriptionCellModel implements CellModelProtocol {
    public SpannableString getDescription() {
        return description;
    }

    private SpannableString description;

    public MallGoodsDetailRecDescriptionCellModel(Activity activity, String description) {
        this.description = new SpannableString("产品优势：" + description);

        this.description.setSpan(new ForegroundColorSpan(
                activity.getResources().getColor(R.color.black)
        ), 0, this.description.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // 前缀“产品优势：”（5 个字符）放大、加粗并使用价格颜色
        this.description.setSpan(new RelativeSizeSpan(1.1f), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        this.description.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // This span is attached after the whole-text black span. For the label's five characters
        // both color spans apply, and the later-attached one sets the drawn color.
        this.description.setSpan(new ForegroundColorSpan(
                activity.getResources().getColor(R.color.mall_price_color)
        ), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
