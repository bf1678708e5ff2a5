/*
 * Reads two XML attributes once at construction, then overrides setPressed, which the framework
 * calls as touches begin and end. It dims the view to activeAlpha and restores full opacity on
 * release. With enableEffect false, setPressed leaves alpha alone, so any alpha set elsewhere is
 * kept.
 */
package com.zenrilia.shufaapp.global.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenrilia.shufaapp.R;

/**
 * Container that acts as a button: while pressed it is drawn at activeAlpha, and a tap goes to
 * its OnClickListener. Children get RelativeLayout.LayoutParams.
 */
public class TouchableOpacity extends RelativeLayout {

    private float activeAlpha = 0.5f;
    private boolean enableEffect = true;

    /**
     * Extends View.OnClickListener so that a lambda passed to setOnClickListener resolves to this
     * overload.
     */
    public interface OnClickListener extends View.OnClickListener {
        void onClick(TouchableOpacity view);

        @Override
        default void onClick(View v) {
            onClick((TouchableOpacity) v);
        }
    }

    public TouchableOpacity(Context context) {
        super(context);
        init(null, 0);
    }

    public TouchableOpacity(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TouchableOpacity(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TouchableOpacity, defStyle, 0);
        // The fallbacks match the field initializers, so a view built in code without attrs
        // behaves like one with no attributes set; an activeAlpha of 1.0 gives no visible change.
        activeAlpha = typedArray.getFloat(R.styleable.TouchableOpacity_activeAlpha, 0.5f);
        enableEffect = typedArray.getBoolean(R.styleable.TouchableOpacity_enableEffect, true);
        typedArray.recycle();
    }

    /**
     * Typed overload; because the interface extends View.OnClickListener, the framework's click
     * dispatch reaches onClick(View), which casts back to TouchableOpacity.
     */
    public void setOnClickListener(TouchableOpacity.OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (enableEffect) {
            setAlpha(pressed ? activeAlpha : 1.0f);
        }
    }
}
