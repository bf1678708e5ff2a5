/*
 * Row view holder for one VIP order in the purchase list. The constructor caches six labels and
 * wires the detail button once; each bind stores the model and copies its six display strings into
 * the labels. A tap on the button passes the model's raw order number, not the labelled one, to
 * the model's listener. Because RecyclerView reuses holders, the stored model is replaced on every
 * bind, so a tap refers to the order currently shown in the row.
 */
package com.zenrilia.shufaapp.modules.vip.orderList.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class VipOrderListCell extends RecyclerView.ViewHolder implements CellProtocol {

    /**
     * Null until the first configureCell call. It is kept so that the button handler, wired once
     * in the constructor, reads whichever model was bound last.
     */
    private VipOrderListCellModel cellModel;

    private TextView productTextView;
    private TextView priceTextView;
    private TextView payTypeTextView;
    private TextView payStateTextView;
    private TextView addTimeTextView;
    private TextView orderSnTextView;

    private TouchableOpacity orderDetailButton;

    public VipOrderListCell(@NonNull View itemView) {
        super(itemView);

        productTextView = itemView.findViewById(R.id.product_name_text_view);
        priceTextView = itemView.findViewById(R.id.price_text_view);
        payTypeTextView = itemView.findViewById(R.id.pay_type_text_view);
        payStateTextView = itemView.findViewById(R.id.pay_state_text_view);
        addTimeTextView = itemView.findViewById(R.id.add_time_text_view);
        orderSnTextView = itemView.findViewById(R.id.order_sn_text_view);

        orderDetailButton = itemView.findViewById(R.id.order_detail_button);
        orderDetailButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(@Nullable TouchableOpacity view) {
                orderDetailButtonClick();
            }
        });
    }

    @Override
    public void configureCell(CellModelProtocol cellModel) {
        this.cellModel = (VipOrderListCellModel) cellModel;

        productTextView.setText(this.cellModel.getProductName());
        priceTextView.setText(this.cellModel.getPrice());
        payTypeTextView.setText(this.cellModel.getPayType());
        payStateTextView.setText(this.cellModel.getPayState());
        addTimeTextView.setText(this.cellModel.getAddTime());
        orderSnTextView.setText(this.cellModel.getOrderSn());
    }

    private void orderDetailButtonClick() {
        // Does nothing if the button is tapped before any bind, or if the model was built without
        // a listener.
        if(cellModel != null && cellModel.getListener() != null) {
            cellModel.getListener().orderClick(cellModel.getOriginOrderSn());
        }
    }
}
