/*
 * Shows the goods title, original price, final price and monthly sales from a prebuilt model. All
 * text is formatted by the model, and this holder only copies it into its four text views on each
 * bind.
 */
package com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class MallGoodsDetailInfo1Cell extends RecyclerView.ViewHolder implements CellProtocol {

    private View itemView;
    private Activity activity;
    private TextView titleTextView;
    private TextView originPriceTextView;
    private TextView finalPriceTextView;
    private TextView volumeTextView;

    /**
     * Stored on each bind; nothing in this class reads it back.
     */
    private MallGoodsDetailInfo1CellModel cellModel;

    public MallGoodsDetailInfo1Cell(Activity activity, View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;

        this.titleTextView = itemView.findViewById(R.id.title_text_view);
        this.originPriceTextView = itemView.findViewById(R.id.origin_price_text_view);
        this.finalPriceTextView = itemView.findViewById(R.id.final_price_text_view);
        this.volumeTextView = itemView.findViewById(R.id.volume_text_view);
    }

    @Override
    public void configureCell(CellModelProtocol model) {
        MallGoodsDetailInfo1CellModel cell = (MallGoodsDetailInfo1CellModel) model;
        this.cellModel = cell;

        this.titleTextView.setText(cell.getTitle());
        this.originPriceTextView.setText(cell.getOriginPrice());
        // The final price is a SpannableString, so its color and the smaller currency sign carry
        // through to the view.
        this.finalPriceTextView.setText(cell.getFinalPrice());
        this.volumeTextView.setText(cell.getVolume());
    }
}
