/*
 * ViewPager used for the all-sections tabs; both constructors just pass their arguments on, and
 * configureViewPager keeps three pages on each side of the current one.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.allSections;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class BBSAllSectionsViewPager extends ViewPager {
    public BBSAllSectionsViewPager(Context context) {
        super(context);
    }

    public BBSAllSectionsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void configureViewPager() {
        this.setOffscreenPageLimit(3);
    }
}
