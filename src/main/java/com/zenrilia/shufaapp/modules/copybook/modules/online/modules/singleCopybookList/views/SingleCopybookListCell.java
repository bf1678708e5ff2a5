/*
 * Renders one row of two copybook tiles side by side and passes taps on either tile to the row
 * model's listener. The constructor gives both tile views their click listeners once. Each later
 * configureCell swaps in a new model, so a tap always reports through the model bound last. Both
 * tiles take the same width, height and spacing from that model.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.singleCopybookList.views;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;
import com.zenrilia.shufaapp.modules.copybook.modules.online.common.views.CopybookListCellModel;
import com.zenrilia.shufaapp.modules.copybook.modules.online.common.views.CopybookListView;

public class SingleCopybookListCell extends RecyclerView.ViewHolder implements CellProtocol {
    private CopybookListView leftListView;
    private CopybookListView rightListView;
    private Activity activity;
    private SingleCopybookListCellModel cellModel;

    public SingleCopybookListCell(@NonNull View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;

        this.leftListView = itemView.findViewById(R.id.left_copybook_list_view);
        this.rightListView = itemView.findViewById(R.id.right_copybook_list_view);
        // Both tiles call the same handler. The tapped tile supplies its own
        // CopybookListCellModel, so the row listener tells left from right by the model it
        // receives.
        this.leftListView.setListener(new CopybookListView.OnClickListener() {
            @Override
            public void onClick(CopybookListCellModel cellModel) {
                copybookViewDidClick(cellModel);
            }
        });
        this.rightListView.setListener(new CopybookListView.OnClickListener() {
            @Override
            public void onClick(CopybookListCellModel cellModel) {
                copybookViewDidClick(cellModel);
            }
        });
    }

    @Override
    public void configureCell(CellModelProtocol cellModel) {
        this.cellModel = (SingleCopybookListCellModel) cellModel;
        this.leftListView.configureView(this.cellModel.getLeftCellModel());
        this.rightListView.configureView(this.cellModel.getRightCellModel());

        // These values are already pixels, because SingleCopybookListCellModel multiplies its dp
        // constants by screen density. Width and height are 0 when that model was built without a
        // left model.
        int cellWidth = this.cellModel.getCellWidth();
        int cellHeight = this.cellModel.getCellHeight();
        int cellSpace = this.cellModel.getCellSpace();


        // The cast requires the tiles' parent in the row layout to be a LinearLayout. The params
        // object is changed in place and set back so the view lays out again with the new size.
        LinearLayout.LayoutParams leftListViewLayoutParams = (LinearLayout.LayoutParams) this.leftListView.getLayoutParams();
        leftListViewLayoutParams.height = cellHeight;
        leftListViewLayoutParams.width = cellWidth;
        // Each tile gets only a left margin. With a 10dp space, the row reads: 10dp gap, left
        // tile, 10dp gap, right tile, and no margin at the right edge.
        leftListViewLayoutParams.leftMargin = cellSpace;
        leftListViewLayoutParams.bottomMargin = cellSpace;
        this.leftListView.setLayoutParams(leftListViewLayoutParams);

        LinearLayout.LayoutParams rightListViewLayoutParams = (LinearLayout.LayoutParams) this.rightListView.getLayoutParams();
        rightListViewLayoutParams.height = cellHeight;
        rightListViewLayoutParams.width = cellWidth;
        rightListViewLayoutParams.leftMargin = cellSpace;
        rightListViewLayoutParams.bottomMargin = cellSpace;
        this.rightListView.setLayoutParams(rightListViewLayoutParams);
    }


    private void copybookViewDidClick(CopybookListCellModel cellModel) {
        // Guards against a tap arriving before any bind, and against a row model built with a null
        // listener.
        if (this.cellModel != null && this.cellModel.getListener() != null) {
            this.cellModel.getListener().copybookDidClick(cellModel);
        }
    }
}
