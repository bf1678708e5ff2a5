/*
 * Stand-in for SmartRefreshLayout 1.x (not served here): a header view shown above the content
 * while pulling down and refreshing; told of every state change by the layout.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();

    void onStateChanged(RefreshLayout layout, RefreshState newState);
}
