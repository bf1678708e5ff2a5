/*
 * Stand-in for SmartRefreshLayout 1.x (not served here): the classic text header, a spinner and a
 * line of text that follow the layout's state (pull / release / refreshing).
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Unlike the library's ClassicsHeader, this stub shows no arrow and no last-update time line, only
 * a spinner while Refreshing and fixed Chinese text for each state.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final ProgressBar progressView;
    private final TextView titleView;

    public ClassicsHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));

        progressView = new ProgressBar(context);
        LayoutParams progressParams = new LayoutParams(dp(20), dp(20));
        progressParams.rightMargin = dp(10);
        addView(progressView, progressParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(0xFF666666);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        onStateChanged(null, RefreshState.None);
    }

    /** Text and spinner take the colour of the given colour resource. */
    public ClassicsHeader setAccentColorId(int colorId) {
        int color = getContext().getColor(colorId);
        titleView.setTextColor(color);
        progressView.setIndeterminateTintList(ColorStateList.valueOf(color));
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState newState) {
        switch (newState) {
            case ReleaseToRefresh:
                titleView.setText("释放立即刷新");
                progressView.setVisibility(GONE);
                break;
            case Refreshing:
                titleView.setText("正在刷新...");
                progressView.setVisibility(VISIBLE);
                break;
            default:
                titleView.setText("下拉可以刷新");
                progressView.setVisibility(GONE);
                break;
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
