package com.zenrilia.shufaapp.modules.copybook.modules.copybookBrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the copybook browser. Its pages hold zoomable images, so a pinch that ends while the
 * pager is dragging can hand it a pointer index it no longer knows; such events are dropped
 * instead of crashing.
 */
public class CopybookViewPager extends ViewPager {
    public CopybookViewPager(Context context) {
        super(context);
    }

    public CopybookViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
