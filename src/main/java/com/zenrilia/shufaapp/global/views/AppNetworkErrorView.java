/*
 * Error overlay with a retry button. init inflates the layout, reads the background color, message
 * and starting error state from XML, and wires the retry button to the OnListener. Callers show or
 * hide the overlay through setIsNetworkError and register for retries through setListener. Besides
 * the listener, visibility is the only state it keeps.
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
 * Covers its area with an error message and a retry button while there is a network error.
 * Hidden otherwise; is_network_error sets the state it starts in.
 */
public class AppNetworkErrorView extends FrameLayout {

    /**
     * A single callback, called once for each retry tap while a listener is set.
     */
    public interface OnListener {
        void retryButtonClick();
    }

    private TextView errorMessageTextView;
    private TouchableOpacity retryButton;
    /**
     * Null until setListener is called, so retry taps before then are ignored.
     */
    private AppNetworkErrorView.OnListener listener;

    public AppNetworkErrorView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AppNetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AppNetworkErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.global_app_network_error_view, this, true);
        errorMessageTextView = findViewById(R.id.error_message_textview);
        retryButton = findViewById(R.id.retry_button);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppNetworkErrorView, defStyle, 0);
        int backgroundColor = typedArray.getColor(R.styleable.AppNetworkErrorView_error_background_color, getResources().getColor(R.color.white));
        String errorMessage = typedArray.getString(R.styleable.AppNetworkErrorView_error_message);
        // Defaults to false, so an instance without is_network_error in XML starts hidden.
        boolean isNetworkError = typedArray.getBoolean(R.styleable.AppNetworkErrorView_is_network_error, false);
        typedArray.recycle();

        setBackgroundColor(backgroundColor);
        // Without a message from XML the layout's default text stays.
        if (errorMessage != null) {
            errorMessageTextView.setText(errorMessage);
        }
        // Swallows taps so the content underneath cannot be used while the error shows.
        setClickable(true);
        // Uses the same method callers use, so the XML start state and later changes set
        // visibility the same way.
        setIsNetworkError(isNetworkError);

        retryButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                // The listener is read at tap time, so setListener can be called before or after
                // init. A later call replaces the earlier listener, and passing null stops retries
                // from being reported.
                if (listener != null) {
                    listener.retryButtonClick();
                }
            }
        });
    }

    /**
     * GONE frees the space and lets taps reach the content again, which the clickable overlay
     * otherwise blocks.
     */
    public void setIsNetworkError(boolean isNetworkError) {
        setVisibility(isNetworkError ? View.VISIBLE : View.GONE);
    }

    public void setListener(AppNetworkErrorView.OnListener listener) {
        this.listener = listener;
    }
}
