/*
 * Row view holder for the clear-history control. The whole row is one TouchableOpacity, and a tap
 * on it is forwarded to the listener of the model bound by configureCell.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchInput.views;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class MallSearchInputClearHistoryCell extends RecyclerView.ViewHolder implements CellProtocol {
    public MallSearchInputClearHistoryCell(Activity activity, View v) {
        super(v);

        // The layout root must be a TouchableOpacity or this cast throws. This private field hides
        // the inherited itemView, and both point at the same view.
        itemView = (TouchableOpacity) v;
        this.activity = activity;

        TouchableOpacity cellButton = itemView;
        cellButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            public void onClick(TouchableOpacity v) {
                cellDidClick();
            }
        });
    }

    public void configureCell(CellModelProtocol cellModelProtocol)
    {
        MallSearchInputClearHistoryCellModel cellModel = (MallSearchInputClearHistoryCellModel)cellModelProtocol;
        this.cellModel = cellModel;
    }

    private void cellDidClick()
    {
        // A tap before any bind, or with no listener on the model, does nothing.
        if (this.cellModel != null) {
            if (this.cellModel.getListener() != null) {
                this.cellModel.getListener().didClickClearButton();
            }
        }
    }


    private Activity activity;
    private TouchableOpacity itemView;
    private MallSearchInputClearHistoryCellModel cellModel;
}
