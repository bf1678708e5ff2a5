/*
 * Overlay that shows a spinner over the content it covers. Every constructor calls init, which
 * inflates the layout into this FrameLayout, reads is_loading and loading_background_color, and
 * sets the starting visibility. After that, visibility is the only state: startLoading sets it to
 * VISIBLE and stopLoading sets it to GONE.
 */
package com.zenrilia.shufaapp.global.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenrilia.shufaapp.R;

/**
 * Covers its area with a spinner while loading. Hidden while not loading; is_loading sets the
 * state it starts in.
 */
public class AppLoadingView extends FrameLayout {

    public AppLoadingView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AppLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AppLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.global_app_loading_view, this, true);

        // With null attrs from the one-argument constructor, every read below falls back to its
        // default: not loading, white background.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppLoadingView, defStyle, 0);
        boolean isLoading = typedArray.getBoolean(R.styleable.AppLoadingView_is_loading, false);
        int backgroundColor = typedArray.getColor(R.styleable.AppLoadingView_loading_background_color, getResources().getColor(R.color.white));
        // recycle frees the TypedArray, so it must come after the last attribute read.
        typedArray.recycle();

        setBackgroundColor(backgroundColor);
        // Swallows taps so the content underneath cannot be used while loading.
        setClickable(true);
        setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    public void startLoading() {
        setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        // GONE rather than INVISIBLE, so the stopped overlay takes no space and no longer blocks
        // taps to the content.
        setVisibility(View.GONE);
    }
}
