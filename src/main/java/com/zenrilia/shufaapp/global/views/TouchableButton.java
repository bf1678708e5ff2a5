/*
 * Inflates a title view into this RelativeLayout and styles it from XML attributes for text, pixel
 * size, bold and gravity. It also picks one of two pressed effects, depending on whether a
 * background was supplied. init records that choice in useDefaultBackground, and setPressed, which
 * the framework calls as touch state changes, reads it. With the default background, the drawable
 * is swapped for a flat pressed color and restored on release; with a custom background, the whole
 * view fades to half alpha instead.
 */
package com.zenrilia.shufaapp.global.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilia.shufaapp.R;

/**
 * Button with a title. Without a background from XML it is filled with the theme color, which
 * turns darker while pressed; a tap goes to its OnClickListener.
 */
public class TouchableButton extends RelativeLayout {

    /**
     * Values of the buttonTextGravity attribute; any value other than GRAVITY_CENTER_V keeps the
     * layout's own placement.
     */
    private static final int GRAVITY_CENTER = 0;
    private static final int GRAVITY_CENTER_V = 1;

    private TextView titleTextView;
    /**
     * Set once in init and never updated, so while it is true, a background set in code later is
     * replaced on the next press.
     */
    private boolean useDefaultBackground;

    /**
     * Extends View.OnClickListener so that a lambda passed to setOnClickListener resolves to this
     * overload.
     */
    public interface OnClickListener extends View.OnClickListener {
        void onClick(TouchableButton view);

        @Override
        default void onClick(View v) {
            onClick((TouchableButton) v);
        }
    }

    public TouchableButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TouchableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TouchableButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.global_touchable_button, this, true);
        titleTextView = findViewById(R.id.touchable_button_text_view);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TouchableButton, defStyle, 0);
        titleTextView.setText(typedArray.getString(R.styleable.TouchableButton_buttonTitle));
        if (typedArray.hasValue(R.styleable.TouchableButton_buttonTitleSize)) {
            // getDimension returns pixels, so the unit is given as px to avoid scaling the size a
            // second time.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.TouchableButton_buttonTitleSize, 0));
        }
        if (typedArray.getBoolean(R.styleable.TouchableButton_buttonTitleIsBold, false)) {
            titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        int gravity = typedArray.getInt(R.styleable.TouchableButton_buttonTextGravity, GRAVITY_CENTER);
        typedArray.recycle();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
        // Clearing CENTER_IN_PARENT (a rule value of 0 removes it) keeps any centering from the
        // layout from competing with the left alignment added below.
        if (gravity == GRAVITY_CENTER_V) {
            // Vertically centered, starting at the left edge.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        titleTextView.setLayoutParams(layoutParams);

        // Decided after inflation and attribute reading; once the fallback drawable is set,
        // getBackground is no longer null, so this flag rather than the background carries the
        // decision.
        useDefaultBackground = getBackground() == null;
        if (useDefaultBackground) {
            setBackgroundResource(R.drawable.app_fill_button_bg);
        }
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setOnClickListener(TouchableButton.OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (useDefaultBackground) {
            if (pressed) {
                // A plain color replaces the drawable, so release must reload app_fill_button_bg
                // rather than only restore alpha.
                setBackgroundColor(getResources().getColor(R.color.touchable_button_pressed_color));
            } else {
                setBackgroundResource(R.drawable.app_fill_button_bg);
            }
        } else {
            setAlpha(pressed ? 0.5f : 1.0f);
        }
    }
}
