/*
 * Pager for the online copybook tabs. It sets its offscreen page limit in both constructors, so it
 * behaves the same whether it is built in code or inflated from a layout.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.index;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CopybookOnlineIndexViewPager extends ViewPager {
    public CopybookOnlineIndexViewPager(@NonNull Context context) {
        super(context);
        this.configureViewPager();
    }

    public CopybookOnlineIndexViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.configureViewPager();
    }

    /**
     * Keeps all five pages alive, so switching tabs does not rebuild a list.
     */
    private void configureViewPager() {
        // The limit counts pages on each side of the current one; with five pages, a limit of 4
        // still covers page 4 when the user is on page 0.
        this.setOffscreenPageLimit(4);
    }
}
