/*
 * Wrapping row layout that works in two passes. onMeasure measures each visible child, groups the
 * children into rows using the fixed spacing (or the minimum spacing when it is auto), and stores
 * them in rows, rowWidths and rowHeights. onLayout reads those lists to place the children, so it
 * depends on onMeasure having run for the current children. Auto spacing, the last-row rule,
 * gravity and right-to-left order are applied only in onLayout, after the rows are fixed. The
 * layout-param overrides keep every child on MarginLayoutParams, which both passes cast to.
 */
package com.zenrilia.shufaapp.global.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilia.shufaapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewGroup that places its children left to right and starts a new row when the next child does
 * not fit. Spacing, row count, gravity and direction come from the fl* attributes.
 */
public class FlowLayout extends ViewGroup {

    /** flChildSpacing / flRowSpacing / flChildSpacingForLastRow: spread the free space. */
    public static final int SPACING_AUTO = -65536;
    /** flChildSpacingForLastRow: use the spacing of the row above. */
    public static final int SPACING_ALIGN = -65537;
    /**
     * Default for childSpacingForLastRow, meaning the last row uses the same rule as the others.
     * Like the public sentinels it is negative, a value a pixel spacing would not normally take.
     */
    private static final int SPACING_UNDEFINED = -65538;
    /** flRowVerticalGravity: follow the vertical part of android:gravity. */
    public static final int ROW_VERTICAL_GRAVITY_AUTO = -65536;

    /**
     * When false, every child stays on one row whatever the width.
     */
    private boolean flow = true;
    private int childSpacing = 0;
    /**
     * Used as the gap while measuring when childSpacing is SPACING_AUTO, so the row split keeps at
     * least this gap. onLayout may widen it later.
     */
    private int minChildSpacing = 0;
    private int childSpacingForLastRow = SPACING_UNDEFINED;
    private int rowSpacing = 0;
    /**
     * addRow drops any row past this count, and onLayout gives the children of dropped rows a
     * zero-size frame.
     */
    private int maxRows = Integer.MAX_VALUE;
    private boolean rtl = false;
    private int gravity = Gravity.LEFT | Gravity.TOP;
    private int rowVerticalGravity = ROW_VERTICAL_GRAVITY_AUTO;

    /**
     * Rebuilt on every measure. Index i in each of the three lists describes the same row.
     */
    private final List<List<View>> rows = new ArrayList<>();
    private final List<Integer> rowWidths = new ArrayList<>();
    private final List<Integer> rowHeights = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
        flow = typedArray.getBoolean(R.styleable.FlowLayout_flFlow, true);
        childSpacing = readSpacing(typedArray, R.styleable.FlowLayout_flChildSpacing, 0);
        minChildSpacing = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_flMinChildSpacing, 0);
        childSpacingForLastRow = readSpacing(typedArray, R.styleable.FlowLayout_flChildSpacingForLastRow, SPACING_UNDEFINED);
        rowSpacing = readSpacing(typedArray, R.styleable.FlowLayout_flRowSpacing, 0);
        maxRows = typedArray.getInt(R.styleable.FlowLayout_flMaxRows, Integer.MAX_VALUE);
        rtl = typedArray.getBoolean(R.styleable.FlowLayout_flRtl, false);
        gravity = typedArray.getInt(R.styleable.FlowLayout_android_gravity, gravity);
        rowVerticalGravity = typedArray.getInt(R.styleable.FlowLayout_flRowVerticalGravity, ROW_VERTICAL_GRAVITY_AUTO);
        typedArray.recycle();
    }

    /**
     * These attributes take either a dimension or an enum value.
     */
    private int readSpacing(TypedArray typedArray, int index, int defaultValue) {
        // peekValue returns null when the attribute is absent, so the default applies. A dimension
        // is converted to pixels. Anything else is read as a plain int, which is how SPACING_AUTO
        // and SPACING_ALIGN arrive.
        TypedValue value = typedArray.peekValue(index);
        if (value == null) {
            return defaultValue;
        }
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return typedArray.getDimensionPixelSize(index, defaultValue);
        }
        return typedArray.getInt(index, defaultValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        rows.clear();
        rowWidths.clear();
        rowHeights.clear();

        // With an unspecified width, rows never break: rowSize becomes MAX_VALUE and allowFlow
        // becomes false.
        int rowSize = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        boolean allowFlow = flow && widthMode != MeasureSpec.UNSPECIFIED;
        // Measuring uses the minimum gap for auto spacing. For example, children 100 and 80 px
        // wide with a minimum of 10 need 190 px.
        int spacing = childSpacing == SPACING_AUTO ? minChildSpacing : childSpacing;

        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // measureChildWithMargins already counts this layout's padding and the child's
            // margins, so no used width is passed.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // A new row starts only if the current row already has a child, so a single child
            // wider than rowSize still gets a row of its own. Example: rowSize 200, spacing 10, a
            // row at 190 and a next child of 20 give 190+10+20=220>200, so a new row starts.
            if (allowFlow && !row.isEmpty() && rowWidth + spacing + childWidth > rowSize) {
                addRow(row, rowWidth, rowHeight);
                row = new ArrayList<>();
                rowWidth = 0;
                rowHeight = 0;
            }
            // The first child of a row adds no gap.
            rowWidth += row.isEmpty() ? childWidth : spacing + childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            row.add(child);
        }
        if (!row.isEmpty()) {
            addRow(row, rowWidth, rowHeight);
        }

        // Auto row spacing counts as 0 when measuring. onLayout shares out the extra height once
        // the final height is known.
        int fixedRowSpacing = rowSpacing == SPACING_AUTO ? 0 : rowSpacing;
        int maxRowWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < rows.size(); i++) {
            maxRowWidth = Math.max(maxRowWidth, rowWidths.get(i));
            // Spacing goes only between rows, so three rows 40 high with spacing 8 give 136.
            totalHeight += rowHeights.get(i) + (i > 0 ? fixedRowSpacing : 0);
        }
        maxRowWidth += getPaddingLeft() + getPaddingRight();
        totalHeight += getPaddingTop() + getPaddingBottom();

        int measuredWidth;
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Auto spacing spreads children over the whole width, so it takes all of it.
            measuredWidth = childSpacing == SPACING_AUTO ? widthSize : Math.min(maxRowWidth, widthSize);
        } else {
            // With an unspecified width, the layout reports the widest row plus padding.
            measuredWidth = maxRowWidth;
        }
        int measuredHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // The height is capped at the AT_MOST size. Rows that do not fit are still placed in
            // onLayout, past the bottom edge.
            measuredHeight = Math.min(totalHeight, heightSize);
        } else {
            measuredHeight = totalHeight;
        }
        // The suggested minimums come from minWidth and minHeight and the background.
        setMeasuredDimension(Math.max(measuredWidth, getSuggestedMinimumWidth()),
                Math.max(measuredHeight, getSuggestedMinimumHeight()));
    }

    private void addRow(List<View> row, int rowWidth, int rowHeight) {
        // Once maxRows rows are stored, further rows are dropped. Their children were still
        // measured, but their sizes do not reach the totals.
        if (rows.size() >= maxRows) {
            return;
        }
        rows.add(row);
        rowWidths.add(rowWidth);
        rowHeights.add(rowHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children in rows past flMaxRows get no room.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children of dropped rows get an empty frame at the origin, so a position from an
            // earlier layout is not left showing.
            if (child.getVisibility() != View.GONE && !isInRows(child)) {
                child.layout(0, 0, 0, 0);
            }
        }

        // The space inside the padding is taken from the frame this layout was given, which can
        // differ from its measured size.
        int availableWidth = r - l - getPaddingLeft() - getPaddingRight();
        int availableHeight = b - t - getPaddingTop() - getPaddingBottom();

        int rowsHeight = 0;
        for (int height : rowHeights) {
            rowsHeight += height;
        }
        int rowGap;
        if (rowSpacing == SPACING_AUTO) {
            // Auto row spacing shares the leftover height evenly between rows. A height of 200
            // with three rows of 40 gives (200-120)/2=40. A negative leftover clamps to 0, and a
            // single row gets no gap.
            rowGap = rows.size() > 1 ? Math.max(0, (availableHeight - rowsHeight) / (rows.size() - 1)) : 0;
        } else {
            rowGap = rowSpacing;
        }
        int contentHeight = rowsHeight + rowGap * Math.max(0, rows.size() - 1);

        // Vertical gravity moves the whole block of rows. The row vertical gravity below places
        // each child within its own row.
        int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int y = getPaddingTop();
        if (verticalGravity == Gravity.CENTER_VERTICAL) {
            // This can be negative when the content is taller than the space, which shifts the
            // block up past the top padding.
            y += (availableHeight - contentHeight) / 2;
        } else if (verticalGravity == Gravity.BOTTOM) {
            y += availableHeight - contentHeight;
        }
        int childVerticalGravity = rowVerticalGravity == ROW_VERTICAL_GRAVITY_AUTO ? verticalGravity : rowVerticalGravity;
        int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;

        // The starting value for SPACING_ALIGN, carried from row to row through previousSpacing.
        int previousSpacing = childSpacing == SPACING_AUTO ? minChildSpacing : childSpacing;
        for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
            List<View> row = rows.get(rowIndex);
            int rowHeight = rowHeights.get(rowIndex);
            int childrenWidth = 0;
            for (View child : row) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // The sum of the row's outer widths without gaps. It is recomputed rather than
                // taken from rowWidths, which included the measuring gaps.
                childrenWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }

            int rule = childSpacing;
            // Only the last row can use childSpacingForLastRow. With a single row, that row is
            // also the last.
            if (rowIndex == rows.size() - 1 && childSpacingForLastRow != SPACING_UNDEFINED) {
                rule = childSpacingForLastRow;
            }
            int spacing;
            if (rule == SPACING_ALIGN) {
                spacing = previousSpacing;
            } else if (rule == SPACING_AUTO) {
                // Auto spacing fills the row edge to edge. A width of 300 with children of 60, 60
                // and 60 gives (300-180)/2=60. A single child gets 0 and is placed by horizontal
                // gravity.
                spacing = row.size() > 1 ? Math.max(0, (availableWidth - childrenWidth) / (row.size() - 1)) : 0;
            } else {
                spacing = rule;
            }
            // Kept so the next row's SPACING_ALIGN copies this row's final gap.
            previousSpacing = spacing;

            int rowWidth = childrenWidth + spacing * (row.size() - 1);
            int offset = 0;
            if (horizontalGravity == Gravity.CENTER_HORIZONTAL) {
                // The offset can be negative when the row is wider than the space, for example
                // with a large fixed spacing.
                offset = (availableWidth - rowWidth) / 2;
            } else if (horizontalGravity == Gravity.RIGHT || horizontalGravity == Gravity.END) {
                offset = availableWidth - rowWidth;
            }
            // In right-to-left mode x starts at the right edge minus the offset and moves left, so
            // gravity is mirrored. With LEFT gravity the offset is 0 and rows hug the right edge;
            // with RIGHT gravity rows end at the left padding.
            int x = rtl ? getPaddingLeft() + availableWidth - offset : getPaddingLeft() + offset;

            for (View child : row) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int childTop = y + lp.topMargin;
                // The outer height includes margins so it can be compared with rowHeight, which
                // also includes margins.
                int outerHeight = childHeight + lp.topMargin + lp.bottomMargin;
                if (childVerticalGravity == Gravity.CENTER_VERTICAL) {
                    // In a row 50 high, a child 30 high with no margins moves down 10 when
                    // centered.
                    childTop += (rowHeight - outerHeight) / 2;
                } else if (childVerticalGravity == Gravity.BOTTOM) {
                    childTop += rowHeight - outerHeight;
                }
                if (rtl) {
                    int right = x - lp.rightMargin;
                    child.layout(right - childWidth, childTop, right, childTop + childHeight);
                    // Steps left past the child's full outer width plus the gap.
                    x -= childWidth + lp.leftMargin + lp.rightMargin + spacing;
                } else {
                    int left = x + lp.leftMargin;
                    child.layout(left, childTop, left + childWidth, childTop + childHeight);
                    x += childWidth + lp.leftMargin + lp.rightMargin + spacing;
                }
            }
            // The next row starts below this row's tallest child plus the row gap.
            y += rowHeight + rowGap;
        }
    }

    private boolean isInRows(View child) {
        for (List<View> row : rows) {
            // A linear search over every row, so onLayout's pass over children costs the child
            // count times the number of placed children.
            if (row.contains(child)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only margin params are accepted. Other params are converted through
        // generateLayoutParams(LayoutParams), so the MarginLayoutParams casts in measure and
        // layout hold.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Reads the layout_margin attributes of children declared in XML.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
