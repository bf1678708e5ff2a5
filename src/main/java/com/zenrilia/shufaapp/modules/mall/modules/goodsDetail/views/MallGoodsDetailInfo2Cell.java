/*
 * Holds the three text views of one goods-info row and fills them from a
 * MallGoodsDetailInfo2CellModel. The adapter delegate inflates the row and builds this holder
 * once, then calls configureCell on each bind, so the views are looked up only once per holder.
 */
package com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class MallGoodsDetailInfo2Cell extends RecyclerView.ViewHolder implements CellProtocol {
    private Activity activity;
    private View itemView;
    private MallGoodsDetailInfo2CellModel cellModel;

    private TextView titleTextView;
    private TextView originPriceTextView;
    private TextView volumeTextView;

    public MallGoodsDetailInfo2Cell(Activity activity, View convertView) {
        super(convertView);
        this.itemView = convertView;
        this.activity = activity;

        this.titleTextView = (TextView) itemView.findViewById(R.id.title_text_view);
        this.originPriceTextView = (TextView) itemView.findViewById(R.id.origin_price_text_view);
        this.volumeTextView = (TextView) itemView.findViewById(R.id.volume_text_view);
    }

    /**
     * The cast means any other CellModelProtocol throws ClassCastException; the delegate's
     * instanceof check keeps other models away. The price is a SpannableString, so setText keeps
     * its color and size spans.
     */
    @Override
    public void configureCell(CellModelProtocol cellModel) {
        this.cellModel = (MallGoodsDetailInfo2CellModel) cellModel;

        this.titleTextView.setText(this.cellModel.getTitle());

        this.originPriceTextView.setText(this.cellModel.getOriginPrice());

        this.volumeTextView.setText(this.cellModel.getVolume());
    }
}
