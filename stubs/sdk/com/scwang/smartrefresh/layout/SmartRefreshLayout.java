/*
 * Stand-in for SmartRefreshLayout 1.x (not served here): a FrameLayout-like container whose
 * content child (e.g. a RecyclerView) fills it. Pulling the content down at its top starts a
 * refresh, pulling it up at its end (or scrolling to its end) starts a load-more; autoRefresh()
 * and autoLoadMore() start them from code. Listeners are called posted on the main looper; the
 * finish* calls end the states. The header/footer views slide in above/below the content.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A pull-to-refresh container run by a small state machine. A vertical drag that starts at the
 * content's top, or at its end, sets the Pull and Release states. Releasing the drag starts
 * Refreshing or Loading. Every state change goes through moveTo, which shifts the content and the
 * header/footer by translation and tells both indicators. Listener calls are posted to the main
 * looper and dropped if runSerial has moved on or the state has changed before they run. The
 * library animates these moves, but this stub makes the content jump straight to each offset.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int touchSlop;

    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean enableRefresh = true;
    private boolean noMoreData = false;
    private RefreshState state = RefreshState.None;
    /** Bumped on every start, so a posted listener call only runs for the run it was posted for. */
    private int runSerial = 0;

    private float downY;
    /** 1 while the user pulls down, -1 while pulling up, 0 otherwise. */
    private int dragDirection = 0;
    private boolean contentWasAtEnd = false;

    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    contentScrolled();
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- RefreshLayout

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        if (header != null) {
            View view = header.getView();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
            header.onStateChanged(this, state);
            updateIndicators(currentOffset());
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (refreshFooter != null) {
            removeView(refreshFooter.getView());
        }
        refreshFooter = footer;
        if (footer != null) {
            View view = footer.getView();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            footer.setNoMoreData(noMoreData);
            footer.onStateChanged(this, state);
            updateIndicators(currentOffset());
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (refreshFooter != null) {
            refreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (state != RefreshState.None || loadMoreListener == null || noMoreData) {
            return false;
        }
        startLoadMore();
        return true;
    }

    /**
     * This stub ignores success. In the library, success is passed to the header's finish
     * callback, so the header can show a success or failure result before it collapses.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            moveTo(RefreshState.None, 0);
        }
        return this;
    }

    /**
     * This stub ignores success. In the library, success reaches the footer's finish callback, so
     * the footer can show the load result before it collapses.
     */
    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) {
            moveTo(RefreshState.None, 0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        setNoMoreData(true);
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    // ---- starting and ending

    private void startRefresh() {
        moveTo(RefreshState.Refreshing, headerHeight());
        final int serial = ++runSerial;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (serial != runSerial || state != RefreshState.Refreshing) {
                    return;
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    finishRefresh(false);
                }
            }
        });
    }

    private void startLoadMore() {
        moveTo(RefreshState.Loading, -footerHeight());
        final int serial = ++runSerial;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (serial != runSerial || state != RefreshState.Loading) {
                    return;
                }
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(SmartRefreshLayout.this);
                } else {
                    finishLoadMore(false);
                }
            }
        });
    }

    private void moveTo(RefreshState newState, float offset) {
        RefreshState oldState = state;
        state = newState;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        updateIndicators(offset);
        if (oldState != newState) {
            if (refreshHeader != null) {
                refreshHeader.onStateChanged(this, newState);
            }
            if (refreshFooter != null) {
                refreshFooter.onStateChanged(this, newState);
            }
        }
    }

    private void updateIndicators(float offset) {
        boolean headerShown = state == RefreshState.PullDownToRefresh
                || state == RefreshState.ReleaseToRefresh || state == RefreshState.Refreshing;
        boolean footerShown = state == RefreshState.PullUpToLoad
                || state == RefreshState.ReleaseToLoad || state == RefreshState.Loading;
        if (refreshHeader != null) {
            View view = refreshHeader.getView();
            view.setVisibility(headerShown ? VISIBLE : INVISIBLE);
            view.setTranslationY(offset - headerHeight());
        }
        if (refreshFooter != null) {
            View view = refreshFooter.getView();
            view.setVisibility(footerShown ? VISIBLE : INVISIBLE);
            view.setTranslationY(offset + footerHeight());
        }
    }

    private float currentOffset() {
        View content = getContentView();
        return content != null ? content.getTranslationY() : 0;
    }

    private int headerHeight() {
        return indicatorHeight(refreshHeader != null ? refreshHeader.getView() : null, 60);
    }

    private int footerHeight() {
        return indicatorHeight(refreshFooter != null ? refreshFooter.getView() : null, 50);
    }

    private int indicatorHeight(View view, int defaultDp) {
        int height = view != null ? Math.max(view.getHeight(), view.getMinimumHeight()) : 0;
        if (height <= 0) {
            height = (int) (defaultDp * getResources().getDisplayMetrics().density + 0.5f);
        }
        return height;
    }

    /** The first child that is neither the header nor the footer. */
    private View getContentView() {
        View headerView = refreshHeader != null ? refreshHeader.getView() : null;
        View footerView = refreshFooter != null ? refreshFooter.getView() : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    // ---- user gestures

    private boolean canPullDown() {
        View content = getContentView();
        return enableRefresh && state == RefreshState.None && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = getContentView();
        return loadMoreListener != null && state == RefreshState.None && content != null && !content.canScrollVertically(1);
    }

    private void detectDrag(float y) {
        if (dragDirection != 0 || state != RefreshState.None) {
            return;
        }
        float dy = y - downY;
        if (dy > touchSlop && canPullDown()) {
            dragDirection = 1;
            downY += touchSlop;
        } else if (dy < -touchSlop && canPullUp()) {
            dragDirection = -1;
            downY -= touchSlop;
        }
    }

    private void drag(float y) {
        float offset = (y - downY) * DRAG_RATE;
        if (dragDirection > 0) {
            offset = Math.max(0, offset);
            moveTo(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh, offset);
        } else {
            offset = Math.min(0, offset);
            boolean release = -offset >= footerHeight() && !noMoreData;
            moveTo(release ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad, offset);
        }
    }

    private void release() {
        dragDirection = 0;
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else if (state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad) {
            moveTo(RefreshState.None, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                detectDrag(ev.getY());
                break;
            default:
                break;
        }
        return dragDirection != 0 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return canPullDown() || canPullUp() || super.onTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                detectDrag(ev.getY());
                if (dragDirection != 0) {
                    drag(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Reaching the end of the content by scrolling starts a load-more. */
    private void contentScrolled() {
        View content = getContentView();
        if (content == null) {
            return;
        }
        boolean atEnd = content.canScrollVertically(-1) && !content.canScrollVertically(1);
        if (atEnd && !contentWasAtEnd) {
            autoLoadMore();
        }
        contentWasAtEnd = atEnd;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onDetachedFromWindow();
    }

    // ---- layout params

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof FrameLayout.LayoutParams) {
            return new LayoutParams((FrameLayout.LayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    /** Layout params of the layout's children (margins honoured, content fills the layout). */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(FrameLayout.LayoutParams source) {
            super(source);
        }
    }
}
