/*
 * Builds a tappable buy button with a price line and a title, and forwards taps to one listener.
 * Every constructor runs init and then initView, so the child views exist before any setter is
 * called. setPrice formats the amount with a smaller currency sign, and setLightTheme switches the
 * background between two price colors.
 */
package com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

import java.util.Locale;

public class MallGoodsDetailBuyButton extends FrameLayout {

    public interface Listener{
        void buyButtonClick();
    }

    private Listener listener;
    private TouchableOpacity contentView;
    private TextView priceTextView;
    private TextView titleTextView;

    public MallGoodsDetailBuyButton(Context context) {
        super(context);
        init(null, 0);
        initView(context);
    }

    public MallGoodsDetailBuyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        initView(context);
    }

    public MallGoodsDetailBuyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        initView(context);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.MallGoodsDetailBuyButton, defStyle, 0);
        // The styled attribute array is recycled as soon as it is obtained, as TypedArray
        // requires.
        a.recycle();
    }

    private void initView(Context context) {
        LayoutInflater factory = LayoutInflater.from(context);
        // Inflating with a null root drops the XML root's layout params. addView then gives the
        // child FrameLayout's default match-parent size.
        this.contentView = (TouchableOpacity)factory.inflate(R.layout.mall_goods_detail_buy_button, null);
        this.addView(this.contentView);

        this.priceTextView = contentView.findViewById(R.id.price_text_view);
        this.titleTextView = contentView.findViewById(R.id.title_text_view);

        contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                buttonClick();
            }
        });
    }

    /**
     * Taps made before setListener is called, or after it is given null, are ignored.
     */
    private void buttonClick() {
        if (this.listener != null) {
            this.listener.buyButtonClick();
        }
    }

    public void setListener(Listener listener) { this.listener = listener; }
    public void setPrice(Float price) {
        // A price of 12.5 becomes "￥12.50"; Locale.CHINA keeps '.' as the decimal mark. A null
        // price formats as "null".
        SpannableString ss = new SpannableString(String.format(Locale.CHINA, "￥%.2f", price));
        ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.white)), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Only index 0, the currency sign, is shrunk to 70%; the digits keep full size in white.
        ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        priceTextView.setText(ss);
    }
    public void setTitle(String title) { this.titleTextView.setText(title); }
    public void setLightTheme(Boolean lightTheme) {

        // The argument must be non-null, because it is unboxed to pick one of the two color
        // resources.
        int backColor = lightTheme ? R.color.light_mall_price_color : R.color.mall_price_color;
        contentView.setBackgroundResource(backColor);
    }
}
