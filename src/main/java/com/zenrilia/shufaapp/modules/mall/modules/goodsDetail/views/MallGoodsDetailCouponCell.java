/*
 * Shows a coupon's amount, its minimum-spend note and its validity text, all taken from the bound
 * model. The holder keeps the last bound model so that a tap on the coupon button reaches that
 * model's listener. Taps before the first bind, or when the model has no listener, do nothing.
 */
package com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class MallGoodsDetailCouponCell extends RecyclerView.ViewHolder implements CellProtocol {

    private View itemView;
    private Activity activity;
    private TouchableOpacity couponButton;
    private TextView couponAmountTextView;
    private TextView couponStartFeeTextView;
    private TextView couponDateTextView;

    /**
     * Replaced on each bind, so a recycled holder always sends taps to the listener of the item it
     * currently shows.
     */
    private MallGoodsDetailCouponCellModel cellModel;

    public MallGoodsDetailCouponCell(Activity activity, View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;

        this.couponButton = itemView.findViewById(R.id.coupon_button);
        this.couponAmountTextView = itemView.findViewById(R.id.coupon_amount_text_view);
        this.couponStartFeeTextView = itemView.findViewById(R.id.coupon_start_fee_text_view);
        this.couponDateTextView = itemView.findViewById(R.id.coupon_date_text_view);

        this.couponButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                couponButtonClick();
            }
        });
    }

    @Override
    public void configureCell(CellModelProtocol model) {
        MallGoodsDetailCouponCellModel cell = (MallGoodsDetailCouponCellModel) model;
        this.cellModel = cell;

        // The strings arrive fully formatted from the model; the start-fee text may be empty,
        // which leaves that view blank.
        this.couponAmountTextView.setText(cell.getCouponAmount());
        this.couponStartFeeTextView.setText(cell.getCouponStartFee());
        this.couponDateTextView.setText(cell.getCouponDate());
    }

    private void couponButtonClick() {
        // Both checks are needed: the model is null until configureCell runs, and the model's
        // listener is optional.
        if (this.cellModel != null) {
            if (this.cellModel.getListener() != null) {
                this.cellModel.getListener().couponButtonClick();
            }
        }
    }
}
