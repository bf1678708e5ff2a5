/*
 * Stand-in for SmartRefreshLayout 1.x (not served here): the refresh-layout API the app programs
 * against. SmartRefreshLayout implements it.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Setting a load-more listener turns load-more on. */
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setEnableRefresh(boolean enabled);

    /** While true, load-more is not started (the footer says there is nothing more). */
    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Starts a refresh as a pull-down would; the OnRefreshListener is called (posted). */
    boolean autoRefresh();

    /** Starts a load-more as a pull-up would; the OnLoadMoreListener is called (posted). */
    boolean autoLoadMore();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshState getState();
}
