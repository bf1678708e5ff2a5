/*
 * Stand-in for SegmentControl (not served here): a row of equally wide segments whose titles come
 * from the XML attribute app:texts="a|b|c". Tapping a segment selects it and tells the
 * OnSegmentControlClickListener its index; setSelectedIndex selects one without telling it.
 */
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilia.shufaapp.R;

/**
 * Unlike the library's SegmentControl, this stub reads only app:texts from XML; attributes such as
 * colors, cornerRadius or the gaps have no effect, so colours are fixed and corners are square.
 */
public class SegmentControl extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int NORMAL_COLOR = 0xFFFFFFFF;

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private OnSegmentControlClickListener listener;
    private int selectedIndex = 0;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        String texts = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl, defStyleAttr, 0);
            texts = a.getString(R.styleable.SegmentControl_texts);
            a.recycle();
        }
        if (texts != null && texts.length() > 0) {
            String[] titles = texts.split("\\|");
            for (int i = 0; i < titles.length; i++) {
                addSegment(context, i, titles[i]);
            }
        }
        refreshSegments();
    }

    private void addSegment(Context context, final int index, String title) {
        TextView segment = new TextView(context);
        segment.setText(title);
        segment.setGravity(Gravity.CENTER);
        segment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
        segment.setPadding(padding, padding, padding, padding);
        segment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedIndex(index);
                if (listener != null) {
                    listener.onSegmentControlClick(index);
                }
            }
        });
        addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        refreshSegments();
    }

    private void refreshSegments() {
        int stroke = Math.max(1, (int) (getResources().getDisplayMetrics().density + 0.5f));
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == selectedIndex;
            GradientDrawable background = new GradientDrawable();
            background.setColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            background.setStroke(stroke, SELECTED_COLOR);
            segment.setBackground(background);
            segment.setTextColor(selected ? NORMAL_COLOR : SELECTED_COLOR);
            segment.setSelected(selected);
        }
    }
}
