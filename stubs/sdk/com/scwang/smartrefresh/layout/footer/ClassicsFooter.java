/*
 * Stand-in for SmartRefreshLayout 1.x (not served here): the classic text footer, a spinner and a
 * line of text that follow the layout's load-more state, or say that there is no more data.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Unlike the library's ClassicsFooter, this stub shows no arrow while pulling, only a spinner
 * during Loading, and its texts are fixed Chinese strings rather than resources; once no-more-data
 * is set, state changes leave the text unchanged until it is cleared.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private final ProgressBar progressView;
    private final TextView titleView;
    private boolean noMoreData = false;
    private RefreshState state = RefreshState.None;

    public ClassicsFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(50));

        progressView = new ProgressBar(context);
        LayoutParams progressParams = new LayoutParams(dp(20), dp(20));
        progressParams.rightMargin = dp(10);
        addView(progressView, progressParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(0xFF666666);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        refreshViews();
    }

    /** Text and spinner take the colour of the given colour resource. */
    public ClassicsFooter setAccentColorId(int colorId) {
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
        state = newState;
        refreshViews();
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        refreshViews();
    }

    private void refreshViews() {
        if (noMoreData) {
            titleView.setText("没有更多数据了");
            progressView.setVisibility(GONE);
            return;
        }
        switch (state) {
            case ReleaseToLoad:
                titleView.setText("释放立即加载");
                progressView.setVisibility(GONE);
                break;
            case Loading:
                titleView.setText("正在加载...");
                progressView.setVisibility(VISIBLE);
                break;
            default:
                titleView.setText("上拉加载更多");
                progressView.setVisibility(GONE);
                break;
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
