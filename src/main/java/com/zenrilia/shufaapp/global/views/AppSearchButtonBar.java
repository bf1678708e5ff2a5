/*
 * Looks like a search field but works as a button. init applies a white background if none is set,
 * inflates the layout, and reads the placeholder and the back-button flag from XML. It then sends
 * taps on the back and search buttons to a single Listener. The bar holds no text of its own; only
 * the placeholder can be changed later.
 */
package com.zenrilia.shufaapp.global.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrilia.shufaapp.R;

/**
 * Bar that looks like a search field but is one button showing a placeholder; a tap reports a
 * search button click. The back button shows unless sbb_show_back_button is false.
 */
public class AppSearchButtonBar extends FrameLayout {

    /**
     * Both callbacks fire only while a listener is set. Taps before setListener are dropped.
     */
    public interface Listener {
        void searchButtonClick();

        void backButtonClick();
    }

    private TouchableOpacity backButton;
    private TouchableOpacity searchButton;
    private TextView placeholderTextView;
    private AppSearchButtonBar.Listener listener;

    public AppSearchButtonBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AppSearchButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AppSearchButtonBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // The super constructor already applies a background from XML, so white is only the
        // fallback.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.white));
        }
        LayoutInflater.from(context).inflate(R.layout.global_app_search_button_bar, this, true);
        backButton = findViewById(R.id.back_btn);
        searchButton = findViewById(R.id.search_button);
        placeholderTextView = findViewById(R.id.placeholder_textview);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppSearchButtonBar, defStyle, 0);
        // A missing sbb_placeholder gives null, which leaves the placeholder text empty.
        setPlaceholder(typedArray.getString(R.styleable.AppSearchButtonBar_sbb_placeholder));
        // Defaults to true, so the back button is hidden only when XML sets the flag to false.
        boolean showBackButton = typedArray.getBoolean(R.styleable.AppSearchButtonBar_sbb_show_back_button, true);
        typedArray.recycle();

        // GONE rather than INVISIBLE, so the hidden back button takes no space in the layout.
        backButton.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                if (listener != null) {
                    listener.backButtonClick();
                }
            }
        });
        searchButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                // The listener is read at tap time, so a later setListener replaces the earlier
                // one.
                if (listener != null) {
                    listener.searchButtonClick();
                }
            }
        });
    }

    public void setPlaceholder(String placeholder) {
        placeholderTextView.setText(placeholder);
    }

    public void setListener(AppSearchButtonBar.Listener listener) {
        this.listener = listener;
    }
}
