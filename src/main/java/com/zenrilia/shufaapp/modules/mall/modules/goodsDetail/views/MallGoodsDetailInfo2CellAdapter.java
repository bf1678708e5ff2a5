/*
 * Plugs the goods-info row into an adapter-delegates list of CellModelProtocol items.
 * isForViewType claims a position whose item is a MallGoodsDetailInfo2CellModel.
 * onCreateViewHolder inflates the row layout into a new MallGoodsDetailInfo2Cell, and
 * onBindViewHolder hands the item at that position to the holder's configureCell.
 */
package com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.List;

public class MallGoodsDetailInfo2CellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    private Activity activity;

    private LayoutInflater inflater;

    // Constructor
    public MallGoodsDetailInfo2CellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof MallGoodsDetailInfo2CellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params; RecyclerView attaches
        // the view itself.
        return new MallGoodsDetailInfo2Cell(
                this.activity,
                this.inflater.inflate(R.layout.mall_goods_detail_info_2_cell, parent, false)
        );
    }

    /**
     * Payloads are ignored, so every bind, partial or not, rewrites all three texts.
     */
    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((MallGoodsDetailInfo2Cell) holder).configureCell((MallGoodsDetailInfo2CellModel) items.get(position));
    }
}
