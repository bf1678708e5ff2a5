/*
 * A ViewPager that, from either constructor, keeps up to four pages on each side of the current
 * one alive instead of destroying their views.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.index;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class BBSIndexViewPager extends ViewPager {
    public BBSIndexViewPager(Context context) {
        super(context);

        this.configureViewPager();
    }

    public BBSIndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.configureViewPager();
    }

    private void configureViewPager() {
        this.setOffscreenPageLimit(4);
    }


}
