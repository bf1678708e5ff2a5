/*
 * Draws a bar with three buttons, sort, coupon and filter, by inflating
 * mall_search_result_tool_bar into this FrameLayout. Each tap is only forwarded to the Listener,
 * and taps never change the stored state. Only the setters change it: each stores its value and
 * updates the sort label, the coupon icon or the arrow rotation. Every constructor runs init and
 * then initView, so the child views exist before any setter can be called.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchResult.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.models.mall.MallGoodsSearchSortType;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

public class MallSearchResultToolBar extends FrameLayout {

    public interface Listener {
        void sortButtonAction();
        void couponButtonAction();
        void filterButtonAction();
    }

    private Listener listener;
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The initializer does not touch the views; the sort label shows whatever the layout defines
     * until setSortType is first called.
     */
    private MallGoodsSearchSortType sortType = MallGoodsSearchSortType.default_type;
    public MallGoodsSearchSortType getSortType() {
        return sortType;
    }
    /**
     * A null sort type throws NullPointerException when the label is updated.
     */
    public void setSortType(MallGoodsSearchSortType sortType) {
        this.sortType = sortType;
        sortButtonTitleView.setText(sortType.description());
    }

    private Boolean hasCoupon = false;
    public Boolean getHasCoupon() {
        return hasCoupon;
    }
    /**
     * The conditional unboxes hasCoupon, so passing null throws NullPointerException; the same
     * holds for setSortPickerOpened.
     */
    public void setHasCoupon(Boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
        couponButtonIcon.setImageResource(hasCoupon ? R.drawable.mall_search_coupon_checked : R.drawable.mall_search_coupon_unchecked);
    }

    private Boolean sortPickerOpened = false;
    public Boolean getSortPickerOpened() {
        return sortPickerOpened;
    }
    public void setSortPickerOpened(Boolean sortPickerOpened) {
        this.sortPickerOpened = sortPickerOpened;
        // Turns the sort arrow upside down while the picker is open and back to its normal
        // orientation when the picker is closed.
        sortButtonIcon.setRotation(sortPickerOpened ? 180.0f : 0.0f);
    }

    private Activity activity;
    private View contentView;

    private TouchableOpacity sortButton;
    private TextView sortButtonTitleView;
    private ImageView sortButtonIcon;

    private TouchableOpacity couponButton;
    private ImageView couponButtonIcon;

    private TouchableOpacity filterButton;

    public MallSearchResultToolBar(Context context) {
        super(context);
        init(null, 0);
        initView(context);
    }

    public MallSearchResultToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        initView(context);
    }

    public MallSearchResultToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        initView(context);
    }

    /**
     * The TypedArray must be recycled once obtained and must not be used afterwards; no attribute
     * values are read from it here.
     */
    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.MallSearchResultToolBar, defStyle, 0);
        a.recycle();
    }

    private void initView(Context context) {
        // The cast needs an Activity context; creating the view with any other Context throws
        // ClassCastException.
        activity = (Activity)context;
        // Inflated with no parent, so the root element's layout attributes are dropped, and
        // addView gives it FrameLayout's default match-parent parameters.
        contentView = LayoutInflater.from(context).inflate(R.layout.mall_search_result_tool_bar, null);
        addView(contentView);

        sortButton = contentView.findViewById(R.id.sort_button);
        sortButtonTitleView = contentView.findViewById(R.id.sort_button_title);
        sortButtonIcon = contentView.findViewById(R.id.sort_button_icon);

        couponButton = contentView.findViewById(R.id.coupon_button);
        couponButtonIcon = contentView.findViewById(R.id.coupon_button_icon);

        filterButton = contentView.findViewById(R.id.filter_button);

        sortButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                MallSearchResultToolBar.this.sortButtonClick();
            }
        });
        couponButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                MallSearchResultToolBar.this.couponButtonClick();
            }
        });
        filterButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                MallSearchResultToolBar.this.filterButtonClick();
            }
        });
    }

    /**
     * All three click handlers do nothing until setListener has been called with a non-null
     * listener.
     */
    private void sortButtonClick() {
        if (listener != null) {
            listener.sortButtonAction();
        }
    }

    private void couponButtonClick() {
        if (listener != null) {
            listener.couponButtonAction();
        }
    }

    private void filterButtonClick() {
        if (listener != null) {
            listener.filterButtonAction();
        }
    }
}
