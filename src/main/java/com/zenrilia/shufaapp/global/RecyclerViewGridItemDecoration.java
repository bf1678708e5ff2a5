/*
 * Computes per-item offsets for a grid RecyclerView: outer edges get padding, and neighbouring
 * items are separated by innerSpace.
 */
package com.zenrilia.shufaapp.global;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewGridItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private float leftRightPadding;
    private float topBottomPadding;
    private float innerSpace;

    public RecyclerViewGridItemDecoration(int spanCount, float leftRightPadding, float topBottomPadding, float innerSpace) {
        super();
        this.spanCount = spanCount;
        this.leftRightPadding = leftRightPadding;
        this.topBottomPadding = topBottomPadding;
        this.innerSpace = innerSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 获得position
        int position = parent.getChildAdapterPosition(view);
        // row holds the column index and col the row index. With spanCount 3, position 4 gives row
        // 1 and col 1, and 7 items give totalRowCount 3.
        int row = position % spanCount;
        int col = (int)Math.floor(((double) position) / ((double) spanCount));

        int totalRowCount = (int)Math.ceil(((double) parent.getAdapter().getItemCount()) / ((double) spanCount));

        // Only the first column gets leftRightPadding on its left and others get innerSpace. Only
        // the last column gets a right offset, so each horizontal gap is innerSpace once. Rows
        // follow the same scheme vertically.
        if (row == 0) {
            outRect.left = (int)leftRightPadding;
        } else {
            outRect.left = (int)innerSpace;
        }

        if (row == spanCount - 1) {
            outRect.right = (int)leftRightPadding;
        } else {
            outRect.right = 0;
        }

        if (col == 0) {
            outRect.top = (int)topBottomPadding;
        } else {
            outRect.top = (int)innerSpace;
        }

        if (col == totalRowCount - 1) {
            outRect.bottom = (int)topBottomPadding;
        } else {
            outRect.bottom = 0;
        }
    }
}
