/*
 * Holds the grid tile that has no data of its own, only a tap action. The tile's height is set
 * each time a model is bound, and taps go to the listener carried by that model.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.index.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class CopybookIndexAddCell extends RecyclerView.ViewHolder implements CellProtocol {

    private TouchableOpacity contentView;
    private CopybookIndexAddCellModel cellModel;
    private Activity activity;

    public CopybookIndexAddCell(View itemView, Activity activity) {
        super(itemView);

        this.activity = activity;
        contentView = (TouchableOpacity)itemView;

        contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                buttonClick();
            }
        });
    }

    public void configureCell(CellModelProtocol cellModel){

        // The cast throws ClassCastException for any other model type, so the delegate must send
        // only CopybookIndexAddCellModel here.
        this.cellModel = (CopybookIndexAddCellModel)cellModel;

        // Only the height is set; the width comes from the layout. For example, on a 1080 px wide
        // screen with density 3: 1080 − 30 = 1050, half is 525, × 0.562 = 295, plus 3 × 30 = 90,
        // giving 385 px.
        int width = AppUtility.screenWidth(this.activity);
        int widthNoPadding = (int)((float)width - 15 * 2);
        int cellWidth = (int)((float)widthNoPadding / 2);
        int cellHeight = (int)(cellWidth * 0.562f);
        cellHeight += (int)(AppTheme.screenDensity() * 30.0);

        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.height = cellHeight;
        contentView.setLayoutParams(params);
    }

    /**
     * Taps are ignored until configureCell has bound a model whose listener is non-null.
     */
    private void buttonClick(){
        if (cellModel != null && cellModel.getListener() != null) {
            cellModel.getListener().onClick();
        }
    }
}
