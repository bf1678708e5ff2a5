/*
 * Holds the single text view of the product-description row and, in configureCell, shows the
 * styled text that MallGoodsDetailRecDescriptionCellModel prepared. The delegate builds the holder
 * once per inflated view and rebinds it through configureCell.
 */
package com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class MallGoodsDetailRecDescriptionCell extends RecyclerView.ViewHolder implements CellProtocol {
    private Activity activity;
    private View itemView;
    private MallGoodsDetailRecDescriptionCellModel cellModel;

    private TextView descTextView;

    public MallGoodsDetailRecDescriptionCell(Activity activity, View convertView) {
        super(convertView);
        this.itemView = convertView;
        this.activity = activity;

        this.descTextView = (TextView) itemView.findViewById(R.id.desc_text_view);
    }

    /**
     * The cast throws for any other model type; the delegate's instanceof check is what keeps
     * other models away.
     */
    @Override
    public void configureCell(CellModelProtocol cellModel) {
        this.cellModel = (MallGoodsDetailRecDescriptionCellModel) cellModel;

        this.descTextView.setText(this.cellModel.getDescription());
    }
}
