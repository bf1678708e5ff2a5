/*
 * Row view holder for the order-detail list. It looks up its two labels once when the row view is
 * created, and on each bind it fills them from a VipOrderDetailCellModel's title and subtitle.
 */
package com.zenrilia.shufaapp.modules.vip.orderDetail.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class VipOrderDetailCell extends RecyclerView.ViewHolder implements CellProtocol {

    private TextView titleL;
    private TextView subTitleL;

    public VipOrderDetailCell(@NonNull View itemView) {
        super(itemView);

        titleL = itemView.findViewById(R.id.title_label);
        subTitleL = itemView.findViewById(R.id.sub_title_label);
    }

    @Override
    public void configureCell(CellModelProtocol cellModel) {
        // The cast assumes only VipOrderDetailCellModel items are bound here. Any other model type
        // throws ClassCastException.
        VipOrderDetailCellModel model = (VipOrderDetailCellModel)cellModel;
        titleL.setText(model.getTitle());
        subTitleL.setText(model.getSubTitle());
    }

}
