/*
 * Subclasses ProgressBarWebView, and all four constructors forward unchanged to the superclass.
 * The only added behaviour is that any Exception thrown while restoring saved view state is
 * swallowed.
 */
package com.zenrilia.shufaapp.global.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.tamic.jswebview.view.ProgressBarWebView;

public class VideoPlayWebView extends ProgressBarWebView {
    public VideoPlayWebView(Context context) {
        super(context);
    }

    public VideoPlayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * TargetApi only silences lint's API-level check; it adds no runtime version guard.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public VideoPlayWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoPlayWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // 恢复状态时可能抛异常，直接忽略。
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any Exception from the superclass is discarded, so a failed restore leaves the view as
        // it was rather than crashing; Errors still propagate.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {

        }
    }
}
