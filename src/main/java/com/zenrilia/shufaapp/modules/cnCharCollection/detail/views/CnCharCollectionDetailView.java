/*
 * Lays out a character collection as a fixed grid of cell views, each placed by margins inside one
 * inner frame. Each data row becomes a vertical column, with the last row at the left and row 0 at
 * the right, and cells stack top to bottom within it. The whole layout is built once in the
 * constructor. Afterwards changeImageItem rebinds single cells in place, and a tap on a cell is
 * forwarded with its data row and column.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.detail.views;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionDetail;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionDetailImageItem;

import java.util.ArrayList;

public class CnCharCollectionDetailView extends FrameLayout {
    private CnCharCollectionDetail detail;
    /**
     * Indexed [row][column] in the order of detail.getItems(), not in screen order.
     */
    private ArrayList<ArrayList<CnCharCollectionDetailItemView>> itemViewMatrix;
    /**
     * The grid extent plus a 20dp margin on each side, both set at the end of initView.
     */
    private int contentWidth;
    public int getContentWidth() {
        return contentWidth;
    }
    private int contentHeight;
    public int getContentHeight() {
        return contentHeight;
    }

    private Listener listener;
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public CnCharCollectionDetailView(Activity activity, CnCharCollectionDetail detail) {
        super(activity);
        this.detail = detail;
        itemViewMatrix = new ArrayList<>();
        initView(activity);
    }

    private CnCharCollectionDetailView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        initView(activity);
    }

    private CnCharCollectionDetailView(Activity activity, AttributeSet attrs, int defStyle) {
        super(activity, attrs, defStyle);
        initView(activity);
    }

    /**
     * Positions out of range are ignored silently, so a stale row or column cannot throw.
     */
    public void changeImageItem(int row, int column, CnCharCollectionDetailImageItem imageItem) {
        if (row < 0 || row >= itemViewMatrix.size()) {
            return;
        }
        ArrayList<CnCharCollectionDetailItemView> list = itemViewMatrix.get(row);
        if (column < 0 || column >= list.size()) {
            return;
        }
        CnCharCollectionDetailItemView itemView = list.get(column);
        itemView.setImageItem(imageItem);
    }

    private void initView(Activity activity) {
        setBackgroundColor(activity.getResources().getColor(R.color.white));
        itemViewMatrix.clear();

        FrameLayout contentContainer = new FrameLayout(activity);
        this.addView(contentContainer);

        // Cast to int after multiplying, as in the item height.
        final int spaceing = (int)(6 * AppTheme.screenDensity());
        int maxWidth = 0;
        int maxHeight = 0;
        int screenWidth = AppUtility.screenWidth(activity);
        final int edgeWidth  = 0;
        // Four columns fit the screen width with three gaps. At density 2.75 the gap is 16 px, and
        // a 1080 px screen gives (1080 - 48) / 4 = 258 px per cell. More than four rows run past
        // the screen.
        int itemWidth = (screenWidth - edgeWidth - 3 * spaceing) / 4;
        int offsetX = 0;
        int offsetY = 0;
        // Walking the rows backwards puts the last row at x 0 and places each earlier row one cell
        // width plus one gap further right.
        for (int i = detail.getItems().size() - 1; i >= 0; i--) {
            // The cast requires each row list to be an ArrayList at runtime.
            ArrayList<CnCharCollectionDetailImageItem> rowList = (ArrayList<CnCharCollectionDetailImageItem>) detail.getItems().get(i);
            ArrayList<CnCharCollectionDetailItemView> itemViewRowList = new ArrayList<>();
            offsetY = 0;
            int j = 0;
            for (final CnCharCollectionDetailImageItem item : rowList) {
                final CnCharCollectionDetailItemView itemView = new CnCharCollectionDetailItemView(activity);
                contentContainer.addView(itemView);
                itemViewRowList.add(itemView);
                itemView.setImageItem(item);
                // Copies are captured for each cell, so each listener reports its own position.
                final int row = i;
                final int column = j;
                itemView.setListener(new CnCharCollectionDetailItemView.Listener() {
                    @Override
                    public void didClickItem(CnCharCollectionDetailImageItem imageItem) {
                        didClickImageItem(row, column, imageItem);
                    }
                });

                // A 258 px width at density 2.75 gives 258 + 93 = 351 px.
                int itemHeight = itemView.height(itemWidth);

                // Read after addView, which has already given the cell FrameLayout params, so the
                // cast and the margin writes hold.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemView.getLayoutParams();
                layoutParams.leftMargin = offsetX;
                layoutParams.topMargin = offsetY;
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
                itemView.setLayoutParams(layoutParams);

                // The next cell in the same column starts one cell height plus one gap lower.
                offsetY += layoutParams.height  + spaceing;

                // These track the right and bottom edges of the farthest cell.
                maxWidth = Math.max(layoutParams.leftMargin + layoutParams.width + edgeWidth, maxWidth);
                maxHeight = Math.max(layoutParams.topMargin + layoutParams.height + edgeWidth, maxHeight);

                j += 1;
            }
            // Inserting at 0 while i counts down keeps the matrix index equal to i. Rows 2, 1 and
            // 0 end up as [0, 1, 2].
            itemViewMatrix.add(0, itemViewRowList);
            offsetX += itemWidth + spaceing;
        }

        // This margin is applied on all four sides of the inner frame and counted twice in each
        // content size. Three rows of 258 px with 16 px gaps span 806 px, and with a 55 px margin
        // the content width is 916.
        int containerEdgeWidth = (int)(20 * AppTheme.screenDensity());

        // 设置contentContainer's margins
        FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        containerLayoutParams.topMargin = containerEdgeWidth;
        containerLayoutParams.bottomMargin = containerEdgeWidth;
        containerLayoutParams.leftMargin = containerEdgeWidth;
        containerLayoutParams.rightMargin = containerEdgeWidth;
        contentContainer.setLayoutParams(containerLayoutParams);

        contentWidth = maxWidth + containerEdgeWidth * 2;
        contentHeight = maxHeight + containerEdgeWidth * 2;
    }

    private void didClickImageItem(int row, int column, CnCharCollectionDetailImageItem imageItem) {
        if (listener != null) {
            listener.didClickImageItem(row, column, imageItem);
        }
    }

    public interface Listener {
        void didClickImageItem(int row, int column, CnCharCollectionDetailImageItem imageItem);
    }
}
