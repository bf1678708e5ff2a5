/*
 * Stand-in for SmartRefreshLayout 1.x (not served here): a footer view shown below the content
 * while pulling up and loading more; told of every state change and of the no-more-data flag.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {
    View getView();

    void onStateChanged(RefreshLayout layout, RefreshState newState);

    void setNoMoreData(boolean noMoreData);
}
