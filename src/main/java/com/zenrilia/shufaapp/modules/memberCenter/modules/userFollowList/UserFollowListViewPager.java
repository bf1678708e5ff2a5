/*
 * Pager that applies the same offscreen limit from both constructors, so building it from XML and
 * building it in code behave alike.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.userFollowList;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class UserFollowListViewPager extends ViewPager {
    public UserFollowListViewPager(@NonNull Context context) {
        super(context);
        this.configureViewPager();
    }

    public UserFollowListViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.configureViewPager();
    }

    private void configureViewPager() {
        // With a limit of 2 and only two pages, the page that is off screen keeps its view instead
        // of having it destroyed on each swipe.
        this.setOffscreenPageLimit(2);
    }
}
