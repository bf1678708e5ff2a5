/*
 * Image view measured square: the width constraint is applied to both dimensions.
 */
package com.zenrilia.shufaapp.global.views.imagePicker.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec ignores the parent's height constraint, so the
        // height is measured like the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
