/*
 * Lays out every item of a CnCharCollectionDetail as a grid of CnCharCollectionPreviewItemView
 * tiles. Each inner list of detail.getItems() becomes one vertical column, and columns are placed
 * right to left. The view records the resulting content size for its caller. itemViewMatrix keeps
 * the tiles in the detail's column order, so switchEffect can pass a flipped black-on-white flag
 * to all of them and generateShareImage can redraw the cached images into a bitmap of fixed
 * 200-pixel cells. The flag starts from CnCharCollectionPreviewSettingManager, but switchEffect
 * only changes this view's own copy.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.preview.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppConst;
import com.zenrilia.shufaapp.global.AppSize;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.BitmapUtility;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionDetail;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionDetailImageItem;
import com.zenrilia.shufaapp.modules.cnCharCollection.preview.CnCharCollectionPreviewSettingManager;

import java.util.ArrayList;

public class CnCharCollectionPreviewView extends FrameLayout {
    private CnCharCollectionDetail detail;
    /**
     * Index 0 is the first inner list of the detail, drawn as the rightmost column; the order
     * matches detail.getItems() because columns are inserted at the front while iterating
     * backwards.
     */
    private ArrayList<ArrayList<CnCharCollectionPreviewItemView>> itemViewMatrix;
    private Boolean showPureEffect;

    public int getContentWidth() {
        return contentWidth;
    }
    /**
     * Both content sizes include the outer margin on both sides and are computed once, at the end
     * of initView.
     */
    private int contentWidth;
    public int getContentHeight() {
        return contentHeight;
    }
    private int contentHeight;
    public Boolean getShowPureEffect() {
        return showPureEffect;
    }

    public CnCharCollectionPreviewView(@NonNull Activity context, CnCharCollectionDetail detail) {
        super(context);

        this.detail = detail;
        this.itemViewMatrix = new ArrayList<>();
        // Must be set before initView, which passes it to every tile it creates.
        this.showPureEffect = CnCharCollectionPreviewSettingManager.showPureEffect();

        this.initView(context);
    }

    private CnCharCollectionPreviewView(@NonNull Activity context, AttributeSet attrs) {
        super(context, attrs);

        this.initView(context);
    }

    private CnCharCollectionPreviewView(@NonNull Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.initView(context);
    }

    private void initView(Activity context) {
        this.setBackgroundColor(context.getResources().getColor(R.color.white));

        this.itemViewMatrix.clear();

        FrameLayout contentView = new FrameLayout(context);
        this.addView(contentView);

        /**
         * 界面布局
         */
        int containerWidth = AppUtility.screenWidth(context);

        // Both gap terms are multiplied by zero, so this is integer screen width divided by four,
        // giving four square columns; for example, 1080 px gives 270.
        int itemSize = (containerWidth - (4 - 1) * 0 - 2 * 0) / 4;

        int offsetX = 0;
        int offsetY = 0;
        int margin = 0;

        int rowWidth = 0;
        int columnHeight = 0;
        // 从最后一列开始，自右向左排列
        for (int i = detail.getItems().size() - 1; i >= 0; i--) {
            ArrayList<CnCharCollectionDetailImageItem> items4Row = detail.getItems().get(i);
            ArrayList<CnCharCollectionPreviewItemView> itemViews4Row = new ArrayList<>();
            for (CnCharCollectionDetailImageItem item:items4Row) {
                CnCharCollectionPreviewItemView itemView = new CnCharCollectionPreviewItemView(context);
                contentView.addView(itemView);
                itemViews4Row.add(itemView);

                // The item is set right after the tile is attached and before its position is
                // applied.
                itemView.setImageItem(item, this.showPureEffect);

                // addView above has already given the tile FrameLayout default params, so this is
                // non-null and the cast holds.
                FrameLayout.LayoutParams params = (LayoutParams) itemView.getLayoutParams();
                params.leftMargin = offsetX;
                params.topMargin = offsetY;
                params.width = itemSize;
                params.height = itemSize;

                itemView.setLayoutParams(params);

                // Each tile in the column sits directly below the previous one because margin is
                // 0.
                offsetY += params.height + margin;

                // Tracks the furthest right and bottom edges over all tiles; three columns of 270
                // give a rowWidth of 810, and a longest column of five gives a columnHeight of
                // 1350.
                rowWidth = Math.max(params.leftMargin + itemSize + margin, rowWidth);
                columnHeight = Math.max(params.topMargin + itemSize + margin, columnHeight);
            }
            // Inserting at the front undoes the backwards iteration, so matrix index i holds
            // detail column i.
            this.itemViewMatrix.add(0, itemViews4Row);

            offsetX += itemSize + margin;
            // Each new column starts again at the top.
            offsetY = margin;
        }

        // The cast comes after multiplying: a density of 2.75 gives 55.
        int marginSize = (int)(AppTheme.screenDensity() * 20);
        // contentView got default FrameLayout params from addView at the start of initView, so
        // these are non-null.
        FrameLayout.LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.topMargin = marginSize;
        params.bottomMargin = marginSize;
        params.leftMargin = marginSize;
        params.rightMargin = marginSize;

        contentView.setLayoutParams(params);

        // For example, a rowWidth of 810 and a marginSize of 55 give a contentWidth of 920.
        this.contentWidth = rowWidth + marginSize * 2;
        this.contentHeight = columnHeight + marginSize * 2;
    }

    /**
     * 切换效果
     */
    public void switchEffect() {
        // Only this view's flag flips; nothing here writes it back to
        // CnCharCollectionPreviewSettingManager, so the stored default is unchanged.
        this.showPureEffect = !this.showPureEffect;
        for (ArrayList<CnCharCollectionPreviewItemView> matrix:this.itemViewMatrix) {
            for (CnCharCollectionPreviewItemView itemView:matrix) {
                itemView.switchEffect(this.showPureEffect);
            }
        }
    }

    /**
     * 生成分享图片
     * @return
     */
    public Bitmap generateShareImage() {
        // The column count is the matrix size, and the row count is the length of the longest
        // column.
        int imageColCount = this.itemViewMatrix.size();
        int imageRowCount = 0;
        for (ArrayList<CnCharCollectionPreviewItemView> a:itemViewMatrix) {
            if (a.size() > imageRowCount) {
                imageRowCount = a.size();
            }
        }

        // Each cell is 200 px with a 20 px border on every side, and the gap terms are zero. Three
        // columns with a longest column of five give 640 by 1040, and an empty matrix gives a
        // blank 40 by 40 bitmap.
        Bitmap desBitmap = Bitmap.createBitmap(imageColCount * 200 + 40 + (imageColCount - 1) * 0, imageRowCount * 200 + 40 + (imageRowCount - 1) * 0, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(desBitmap);
        canvas.drawARGB(255, 255, 255, 255);

        // 是否白底黑字
        Boolean showPureEffect = this.showPureEffect;
        // 最终显示尺寸
        AppSize desSize = new AppSize(200, 200);
        int currentX = 20;
        // Iterating from the last column puts it at x = 20 on the left, matching the on-screen
        // order.
        for (int i = this.itemViewMatrix.size()-1; i >= 0; i--) {
            ArrayList<CnCharCollectionPreviewItemView> itemViewRow = this.itemViewMatrix.get(i);
            int currentY = 20;
            for (CnCharCollectionPreviewItemView itemView:itemViewRow) {
                // Every tile built in initView received an item, so getImageItem is non-null here.
                String url = itemView.getImageItem().getUrl();
                if (url != null) {
                    // 查询缓存
                    Bitmap itemViewBitmap = BitmapUtility.getBitmapFromCache(url, AppConst.cnCharCollectionDetailImageItemSize);
                    if (itemViewBitmap != null) {
                        // The mutable ARGB_8888 copy lets the in-place pure effect below work on a
                        // new bitmap rather than the cached one.
                        Bitmap bitmapItem = itemViewBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        if (bitmapItem != null) {
                            // 大小调整
                            AppSize bitmapCopyOriginalSize = new AppSize(bitmapItem.getWidth(), bitmapItem.getHeight());
                            // fitSize comes from AppUtility.fitToSize against the 200 by 200 cell,
                            // and the thumbnail is made at exactly that size.
                            AppSize fitSize = AppUtility.fitToSize(bitmapCopyOriginalSize, desSize);
                            bitmapItem = BitmapUtility.thumbImage(bitmapItem, fitSize.getWidth(), fitSize.getHeight());
                            if (bitmapItem != null) {
                                if (showPureEffect) {
                                    BitmapUtility.applyPureEffect(bitmapItem);
                                }

                                // Centres the thumbnail in its cell; a fitSize of 200 by 150 gives
                                // an x offset of 0 and a y offset of 25.
                                int x = currentX + (200 - fitSize.getWidth()) / 2;
                                int y = currentY + (200 - fitSize.getHeight()) / 2;
                                canvas.drawBitmap(bitmapItem, x, y, null);
                            }
                        }
                    }
                }

                // Advances even when nothing was drawn, so later tiles stay in their own cells.
                currentY += 200;
            }

            currentX += 200;
        }

        return desBitmap;
    }
}
