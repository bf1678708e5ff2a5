/*
 * Relative layout measured square: the width constraint is applied to both dimensions.
 */
package com.zenrilia.shufaapp.global.views.imagePicker.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        this(context, null);
    }

    public SquareRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec ignores the parent's height constraint, so
        // children are laid out in a box as tall as it is wide.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
