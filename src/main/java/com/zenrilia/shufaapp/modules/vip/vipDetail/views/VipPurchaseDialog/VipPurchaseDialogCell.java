/*
 * Binds one payment-platform row: it shows the platform icon, a label with the price and a check
 * box that reflects the model's selected flag. A tap on the row is forwarded to the bound model's
 * listener with that model's platform. The owner of the listener decides the new selection and
 * rebinds, so the cell never changes its own check box.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipPurchaseDialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class VipPurchaseDialogCell extends RecyclerView.ViewHolder implements CellProtocol  {
    private ImageView iconView;
    private TextView titleTextView;
    private TouchableOpacity cellButton;
    private ImageView checkBoxView;

    /**
     * Replaced on each configureCell because RecyclerView reuses holders; a tap always reports the
     * most recently bound model.
     */
    VipPurchaseDialogCellModel cellModel;

    Activity activity;

    public VipPurchaseDialogCell(View itemView, Activity activity) {
        super(itemView);

        this.activity = activity;

        // The inflated row's root view must be a TouchableOpacity, or this cast throws
        // ClassCastException.
        this.cellButton = (TouchableOpacity)itemView;
        this.iconView = itemView.findViewById(R.id.purchase_icon);
        this.titleTextView = itemView.findViewById(R.id.title_text_view);
        this.checkBoxView = itemView.findViewById(R.id.check_box_view);

        cellButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                cellDidSelect();
            }
        });
    }

    @Override
    public void configureCell(CellModelProtocol cellModel) {
        // Only VipPurchaseDialogCellModel is accepted; any other model type throws
        // ClassCastException here.
        this.cellModel = (VipPurchaseDialogCellModel)cellModel;

        this.iconView.setImageResource(this.cellModel.getIconResourceId());
        this.titleTextView.setText(this.cellModel.getTitle());
        // getSelected returns a Boolean that is unboxed here, so the model's flag must not be
        // null.
        this.checkBoxView.setImageResource(this.cellModel.getSelected() ? R.drawable.common_check_box : R.drawable.check_box_unselect_gray);
    }

    private void cellDidSelect() {
        // A tap before any model is bound, or on a model with no listener, does nothing.
        if (this.cellModel != null && this.cellModel.getListener() != null) {
            this.cellModel.getListener().didSelect(this.cellModel.getPlatform());
        }
    }
}
