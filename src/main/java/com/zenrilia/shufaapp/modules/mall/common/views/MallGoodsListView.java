/*
 * Displays one goods card: it inflates mall_goods_list_view into itself, caches the subviews and
 * forwards taps on the content view to a Listener together with the item last given to
 * configureData. configureData shows or hides the card, loads the album image through Fresco at a
 * reduced decode size, and fills title, platform price, monthly sales, final price and coupon text
 * formatted with Locale.CHINA. The context must be an Activity, because initView casts it and
 * finalPrice reads resources through it.
 */
package com.zenrilia.shufaapp.modules.mall.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.mall.MallGoodsListItem;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

import java.util.Locale;

public class MallGoodsListView extends FrameLayout {

    private SimpleDraweeView albumImageView;
    private TextView titleTextView;
    private TextView originPriceTextView;
    private TextView volumeTextView;
    private TextView finalPriceTextView;
    private TextView couponAmountTextView;
    private TouchableOpacity contentView;
    private MallGoodsListItem goodsListItem;
    private Listener listener;
    private Activity activity;

    public MallGoodsListView.Listener getListener() {
        return listener;
    }

    public void setListener(MallGoodsListView.Listener listener) {
        this.listener = listener;
    }

    public MallGoodsListView(Context context) {
        super(context);
        init(null, 0);
        initView(context);
    }

    public MallGoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        initView(context);
    }

    public MallGoodsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        initView(context);
    }

    /**
     * The styled attributes are obtained and recycled straight away; no attribute is read.
     */
    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.MallGoodsListView, defStyle, 0);
        typedArray.recycle();
    }

    private void initView(Context context) {
        // Throws ClassCastException when the view is created with a context that is not an
        // Activity.
        activity = (Activity) context;
        // With a null parent the XML root's layout attributes are not applied, and addView gives
        // the content FrameLayout's default match_parent params.
        addView(contentView = (TouchableOpacity) LayoutInflater.from(context).inflate(R.layout.mall_goods_list_view, null));
        albumImageView = contentView.findViewById(R.id.album_image_view);
        titleTextView = contentView.findViewById(R.id.title_text_view);
        originPriceTextView = contentView.findViewById(R.id.origin_price_text_view);
        volumeTextView = contentView.findViewById(R.id.volume_text_view);
        finalPriceTextView = contentView.findViewById(R.id.final_price_text_view);
        couponAmountTextView = contentView.findViewById(R.id.coupon_amount_text_view);

        contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                contentViewClick();
            }
        });
    }

    public void configureData(MallGoodsListItem goodsListItem, int w, int h) {
        this.goodsListItem = goodsListItem;
        // INVISIBLE rather than GONE keeps the card's layout space when its half of a row is
        // empty.
        int visibility = goodsListItem == null ? View.INVISIBLE : View.VISIBLE;
        setVisibility(visibility);
        if (goodsListItem != null) {
            if(goodsListItem.getAlbum_url() != null) {
                // Decoding at 60% of the shown size: a 522 × 522 slot requests ResizeOptions(313,
                // 313).
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(goodsListItem.getAlbum_url()))
                        .setResizeOptions(new ResizeOptions((int) (w * 0.6f), (int) (h * 0.6f)))
                        .build();
                // Passing the old controller lets Fresco reuse it when this view is rebound.
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                        .setOldController(albumImageView.getController());
                DraweeController controller = controllerBuilder
                        .setImageRequest(imageRequest).build();
                albumImageView.setController(controller);
            } else {
                // Clears any image left from a previous item when this item has no album URL.
                albumImageView.setImageURI((Uri) null);
            }
            titleTextView.setText(goodsListItem.getTitle());
            // E.g. price 59.9 shows as the platform name followed by "价￥59.9".
            originPriceTextView.setText(String.format(Locale.CHINA, "%s价￥%.1f", goodsListItem.getPlatform(), goodsListItem.getPrice()));
            volumeTextView.setText(volumeFormat(goodsListItem.getVolume()));
            // Price, coupon amount and start fee are unboxed here, so each must be non-null.
            finalPriceTextView.setText(finalPrice(goodsListItem.getPrice().floatValue(), goodsListItem.getCoupon_amount().floatValue(), goodsListItem.getCoupon_start_fee().floatValue()));
            // %.0f rounds to whole units, e.g. 5.0 becomes "5元券".
            couponAmountTextView.setText(String.format(Locale.CHINA, "%.0f元券", goodsListItem.getCoupon_amount()));
        }
    }

    /**
     * The thresholds are strict: 12345 gives "月销1.2万", 10000 gives "月销10.0千", and 1000 stays
     * "月销1000".
     */
    private String volumeFormat(int volume) {
        if (volume > 10000) {
            return String.format(Locale.CHINA, "月销%.1f万", (float)volume / 10000);
        } else if (volume > 1000) {
            return String.format(Locale.CHINA, "月销%.1f千", (float)volume / 1000);
        } else {
            return String.format(Locale.CHINA, "月销%d", volume);
        }
    }

    private SpannableString finalPrice(float price, float amount, float startFee) {
        float finalPrice = AppUtility.finalPrice(price, amount, startFee);
        // E.g. a final price of 49.9 yields "到手￥49.9"; the first three characters are the label
        // and currency sign.
        SpannableString spannableString = new SpannableString(String.format(Locale.CHINA, "到手￥%.1f", finalPrice));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.mall_price_color));
        // The price colour covers the whole string.
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
        // Only the three-character prefix is shrunk to 70%, so the number stands out.
        spannableString.setSpan(sizeSpan, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Edits the album view's layout params from its inflated parent and reassigns them, which
     * requests a new layout at the given pixel height.
     */
    public void setImageHeight(int height) {
        ViewGroup.LayoutParams layoutParams = albumImageView.getLayoutParams();
        layoutParams.height = height;
        albumImageView.setLayoutParams(layoutParams);
    }

    private void contentViewClick() {
        // goodsListItem is the last configureData argument; taps are dropped when no listener is
        // set.
        if (getListener() != null) {
            getListener().onClick(goodsListItem);
        }
    }

    public interface Listener{
        void onClick(MallGoodsListItem item);
    }
}
