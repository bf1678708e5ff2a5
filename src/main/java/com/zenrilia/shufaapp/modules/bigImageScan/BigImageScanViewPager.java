/*
 * A ViewPager with only the two standard constructors, usable from code and from layout XML,
 * adding no behaviour of its own.
 */
package com.zenrilia.shufaapp.modules.bigImageScan;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class BigImageScanViewPager extends ViewPager {
    public BigImageScanViewPager(Context context) {
        super(context);
    }

    public BigImageScanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
