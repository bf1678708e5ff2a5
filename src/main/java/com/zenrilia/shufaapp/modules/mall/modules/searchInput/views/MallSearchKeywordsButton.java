/*
 * Tappable keyword chip: a FrameLayout that inflates a TouchableOpacity layout holding a title
 * text view and adds it as its only child. Every constructor runs init and then initView, so the
 * title view exists before setTitle can be called. A tap on the inner view calls the optional
 * listener with this button, and getTitle returns the string last passed to setTitle.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchInput.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

public class MallSearchKeywordsButton extends FrameLayout {

    private TextView titleTextview;
    private TouchableOpacity contentView;
    private String title;

    public MallSearchKeywordsButton(Context context) {
        super(context);
        init(null, 0);
        initView(context);
    }

    public MallSearchKeywordsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        initView(context);
    }

    public MallSearchKeywordsButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        initView(context);
    }

    /**
     * Styled attributes are obtained and recycled without reading any value.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.MallSearchKeywordsButton, defStyle, 0);

        a.recycle();
    }

    private void initView(Context context) {
        // Inflated without a root, so the layout root's own layout params are not applied;
        // FrameLayout's default params are used when it is added.
        contentView = (TouchableOpacity) LayoutInflater.from(context).inflate(R.layout.mall_search_keywords_button,null);
        titleTextview = (TextView) contentView.findViewById(R.id.title_text_view);
        addView(contentView);

        contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
            public void onClick(TouchableOpacity v) {
                onButtonClick();
            }

        });

    }


    private void onButtonClick() {
        // With no listener set, taps are ignored.
        if (listener != null) {
            listener.onClick(this);
        }
    }



    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        // Kept so that getTitle returns it; the title is null until this is first called.
        this.title = title;
        titleTextview.setText(title);
    }

    private Listener listener;
    public void setListener(Listener listener) {
        this.listener = listener;
    }
    public interface Listener {
        void onClick(MallSearchKeywordsButton button);
    };
}
